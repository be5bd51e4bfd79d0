/*
 * Keeps game progress and options in a single record of a record store, which is read when the
 * object is built and written back by saveData. The record is a fixed sequence of ints, two
 * booleans and one UTF string. The write order in the constructor and in saveData must match the
 * read order in loadData field for field. If loading fails, the constructor appends a new record
 * with the current field values and remembers its id, and saveData later overwrites that record in
 * place.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore
{

    private String storeName;

    /**
     * Id of the record that saveData overwrites; it comes from the record read last or from the
     * record just added.
     */
    private int recordId;
    public int score;
    private int bestScore;
    public int level;
    public int stars;
    private int time;
    public boolean musicOn;
    public int progress;
    public String playerName;
    private int unlocked;
    public boolean soundOn;

    public SettingsStore()
    {
        score = 0;
        bestScore = 0;
        musicOn = true;
        level = 1;
        stars = 0;
        time = 0;
        progress = 0;
        playerName = "xxx";
        unlocked = 0;
        soundOn = false;
        storeName = "mleb10.css";
        // Defaults are set before loading, so when nothing is read these are the values written to
        // the new record; a partial read leaves a mix of loaded and default values.
        if(!loadData())
        {
            RecordStore recordstore = null;
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            int i = 0;
            try
            {
                recordstore = RecordStore.openRecordStore(storeName, true);
            }
            catch(RecordStoreException recordstoreexception)
            {
                System.out.println(recordstoreexception);
                recordstoreexception.printStackTrace();
            }
            try
            {
                try
                {
                    // getNextRecordID is read before addRecord, so recordId matches the id that
                    // addRecord gives the new record.
                    i = recordstore.getNextRecordID();
                }
                catch(RecordStoreException recordstoreexception1)
                {
                    System.out.println(recordstoreexception1);
                    recordstoreexception1.printStackTrace();
                }
                recordId = i;
                // With the defaults the record is 35 bytes: seven 4-byte ints, two 1-byte
                // booleans, and the 3-character name stored as a 2-byte length plus 3 bytes.
                dataoutputstream.writeInt(score);
                dataoutputstream.writeInt(bestScore);
                dataoutputstream.writeInt(level);
                dataoutputstream.writeInt(stars);
                dataoutputstream.writeInt(time);
                dataoutputstream.writeBoolean(musicOn);
                dataoutputstream.writeInt(progress);
                dataoutputstream.writeUTF(playerName);
                dataoutputstream.writeInt(unlocked);
                dataoutputstream.writeBoolean(soundOn);
                dataoutputstream.flush();
            }
            catch(IOException ioexception)
            {
                System.out.println(ioexception);
                ioexception.printStackTrace();
            }
            byte abyte0[] = bytearrayoutputstream.toByteArray();
            try
            {
                recordstore.addRecord(abyte0, 0, abyte0.length);
                bytearrayoutputstream.reset();
            }
            catch(RecordStoreException recordstoreexception2)
            {
                System.out.println(recordstoreexception2);
                recordstoreexception2.printStackTrace();
            }
            try
            {
                recordstore.closeRecordStore();
            }
            catch(RecordStoreException recordstoreexception3)
            {
                System.out.println(recordstoreexception3);
                recordstoreexception3.printStackTrace();
            }
        }
    }

    private boolean loadData()
    {
        RecordStore recordstore = null;
        RecordEnumeration recordenumeration = null;
        boolean flag = true;
        int i;
        i = 0;
        try
        {
            // Opening with create set to true turns an absent store into an empty one, which
            // reports zero records and makes this method return false.
            recordstore = RecordStore.openRecordStore(storeName, true);
        }
        catch(RecordStoreException recordstoreexception)
        {
            System.out.println(recordstoreexception);
            recordstoreexception.printStackTrace();
            flag = false;
        }
        try
        {
            i = recordstore.getNumRecords();
        }
        catch(RecordStoreException recordstoreexception1)
        {
            System.out.println(recordstoreexception1);
            recordstoreexception1.printStackTrace();
        }
        if(i > 0)
        {
            try
            {
                // A null filter and comparator with no tracking enumerate every record, in no set
                // order.
                recordenumeration = recordstore.enumerateRecords(null, null, false);
            }
            catch(RecordStoreException recordstoreexception2)
            {
                System.out.println(recordstoreexception2);
                recordstoreexception2.printStackTrace();
                flag = false;
            }
            try
            {
                // Each record read overwrites all fields, so when there are several records the
                // values and id of the last one enumerated remain.
                do
                {
                    if(!recordenumeration.hasNextElement())
                        break;
                    int j = recordenumeration.nextRecordId();
                    ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(j));
                    DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                    try
                    {
                        recordId = j;
                        score = datainputstream.readInt();
                        bestScore = datainputstream.readInt();
                        level = datainputstream.readInt();
                        stars = datainputstream.readInt();
                        time = datainputstream.readInt();
                        musicOn = datainputstream.readBoolean();
                        progress = datainputstream.readInt();
                        playerName = datainputstream.readUTF();
                        unlocked = datainputstream.readInt();
                        soundOn = datainputstream.readBoolean();
                    }
                    catch(EOFException eofexception)
                    {
                        System.out.println(eofexception);
                        eofexception.printStackTrace();
                        flag = false;
                    }
                } while(true);
            }
            catch(RecordStoreException recordstoreexception3)
            {
                System.out.println(recordstoreexception3);
                recordstoreexception3.printStackTrace();
                flag = false;
            }
            catch(IOException ioexception)
            {
                System.out.println(ioexception);
                ioexception.printStackTrace();
                flag = false;
            }
        } else
        {
            // Zero records count as a failed load, so the constructor creates the first record.
            flag = false;
        }
        try
        {
            // The store is closed on every path before the result is returned.
            recordstore.closeRecordStore();
        }
        catch(RecordStoreException recordstoreexception4)
        {
            System.out.println(recordstoreexception4);
            recordstoreexception4.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public final void saveData()
    {
        RecordStore recordstore = null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try
        {
            recordstore = RecordStore.openRecordStore(storeName, true);
        }
        catch(RecordStoreException recordstoreexception)
        {
            System.out.println(recordstoreexception);
            recordstoreexception.printStackTrace();
        }
        try
        {
            dataoutputstream.writeInt(score);
            dataoutputstream.writeInt(bestScore);
            dataoutputstream.writeInt(level);
            dataoutputstream.writeInt(stars);
            dataoutputstream.writeInt(time);
            dataoutputstream.writeBoolean(musicOn);
            dataoutputstream.writeInt(progress);
            dataoutputstream.writeUTF(playerName);
            dataoutputstream.writeInt(unlocked);
            dataoutputstream.writeBoolean(soundOn);
            dataoutputstream.flush();
        }
        catch(IOException ioexception)
        {
            System.out.println(ioexception);
            ioexception.printStackTrace();
        }
        byte abyte0[] = bytearrayoutputstream.toByteArray();
        try
        {
            // setRecord replaces the whole record, so every field is written again even if only
            // one of them changed.
            recordstore.setRecord(recordId, abyte0, 0, abyte0.length);
            bytearrayoutputstream.reset();
        }
        catch(RecordStoreException recordstoreexception1)
        {
            System.out.println(recordstoreexception1);
            recordstoreexception1.printStackTrace();
        }
        try
        {
            recordstore.closeRecordStore();
        }
        catch(RecordStoreException recordstoreexception2)
        {
            System.out.println(recordstoreexception2);
            recordstoreexception2.printStackTrace();
        }
    }
}
