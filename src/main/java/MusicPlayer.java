/*
 * Holds at most one MIDI player, loaded from a resource path and looped without end once started.
 * loadMidi must be called before play. Loading a new path first stops and frees the previous
 * player, and asking again for the path already loaded does nothing. The playing flag keeps play
 * from restarting a running player, and stop and release clear it.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{

    private Player player;

    private String currentFile;

    private boolean playing;

    public MusicPlayer()
    {
        player = null;
        currentFile = "xxx";
        playing = false;
    }

    public final boolean loadMidi(String s)
    {
        // A repeat request for the loaded path returns true without touching the player, even when
        // it is stopped.
        if(currentFile.compareTo(s) == 0)
            return true;
        currentFile = s;
        InputStream inputstream = null;
        try
        {
            stop();
            release();
            inputstream = getClass().getResourceAsStream(s);
            player = Manager.createPlayer(inputstream, "audio/midi");
            if(player != null)
            {
                // The volume is set to 60 on the 0 to 100 scale, and the player is prefetched,
                // only when the player offers a VolumeControl.
                player.realize();
                VolumeControl volumecontrol;
                if((volumecontrol = (VolumeControl)player.getControl("VolumeControl")) != null)
                {
                    volumecontrol.setLevel(60);
                    player.prefetch();
                }
            }
        }
        catch(Exception exception)
        {
            // Any failure closes the partly built player and leaves player null, and forgets the
            // file name so that the next request for it loads again.
            if(player != null)
                player.close();
            player = null;
            currentFile = "xxx";
            return false;
        }
        finally
        {
            // The stream is closed after both success and failure.
            if(inputstream != null)
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception) { }
        }
        return true;
    }

    public final void release()
    {
        if(player != null)
        {
            playing = false;
            // deallocate frees the prefetched resources before close ends the player for good.
            player.deallocate();
            player.close();
            player = null;
        }
    }

    public final void stop()
    {
        try
        {
            if(player != null)
            {
                player.stop();
                playing = false;
            }
        }
        catch(MediaException e)
        {
        }
    }

    public final void rewind()
    {
        if(player != null)
            try
            {
                player.setMediaTime(0L);
            }
            catch(MediaException e)
            {
            }
    }

    public final void play(boolean flag)
    {
        if(playing)
            return;
        try
        {
            if(player != null)
            {
                // A loop count of -1 makes playback repeat until it is stopped.
                player.setLoopCount(-1);
                player.start();
                playing = true;
            }
        }
        catch(MediaException e)
        {
        }
    }
}
