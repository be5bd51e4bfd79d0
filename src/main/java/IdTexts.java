/**
		common texts, accessed by index
*/
public final class IdTexts
{
	/**array of common texts*/
	private static final String Texts_[] =
	{
		/*GAME_TITLE*/		"Mudik Lebaran", 
		/*GET_CODE*/		"Dapatkan Kode", 
		/*ENTER_CODE*/		"Masukkan Kode",
		/*OTHER_GAMES*/		"Games Lainnya",
		/*HELP*/			"Bantuan",
		/*ABOUT*/			"Tentang",
		/*EXIT*/			"Keluar",
		/*GPRS*/			"Butuh koneksi GPRS untuk akses WAP",
		/*OK*/				"OK",
		/*CANCEL*/			"Batal",
		/*ENTER_ERROR*/		"Kode salah. Silahkan Dapatkan Kode terlebih dahulu untuk mendapatkan kode aktifasi yang benar.",
		/*SEND_SMS_ERROR*/	"Gagal kirim SMS. Periksa sinyal ponsel anda dan pastikan sebelumnya bahwa ponsel anda saat ini " +
							"menggunakan kartu Indosat (Mentari, Matrix, IM3, atau lainnya) dan berisi pulsa minimum sekitar Rp 11.000,- atau lebih.",
		/*SEND_SMS_OK*/		"SMS berhasil terkirim. Kode akan segera anda terima melalui SMS jika saat ini ponsel anda " +
							"menggunakan kartu Indosat (Mentari, Matrix, IM3, atau lainnya) dan saat transaksi memiliki pulsa minimum sekitar Rp 11.000,- atau lebih.",
		/*HELP_TEXT_CODE*/	"Anda harus memasukkan sebuah kode aktifasi yang benar untuk dapat memainkan game ini sepenuhnya dan selamanya. " +
							"Gunakan menu 'Dapatkan Kode' untuk mendapatkan kode tersebut secara otomatis melalui SMS. " +
							"Supaya kode berhasil anda dapatkan, pastikan sebelumnya bahwa ponsel anda saat ini " +
							"menggunakan kartu Indosat (Mentari, Matrix, IM3, atau lainnya) dan berisi pulsa minimum sekitar Rp 11.000,- atau lebih.",
		/*YES*/				"Ya",
		/*NO*/				"Tidak",
		/*CONFIRM_SMS*/		"SMS permintaan kode akan dikirim. Harga kode Rp 10.000,- (belum termasuk PPN 10%) akan dipotong langsung dari pulsa anda. " +
							"Layanan ini hanya berlaku untuk kartu Indosat. Apakah ponsel anda saat ini menggunakan " +
							"kartu Indosat (Mentari, Matrix, IM3, atau lainnya) dan berisi pulsa minimum sekitar Rp 11.000,- atau lebih?",
		/*CHOOSE*/			"Pilih"
	};  

	/**Get Text
	 *@param id
	 */
	public static String getText(int id)
	{
		// Indices are positions in the array above, from 0 for the game title to 17 for the choose
		// label, and any id outside 0..17 throws ArrayIndexOutOfBoundsException. The code in this
		// document uses index 0 as an alert title, 2 as the code form's title and field label, 8
		// and 9 for its OK and cancel commands, 10 for the wrong-code message and 11 for the SMS
		// failure message. Reordering the entries therefore changes what those screens show.
		return Texts_[id];
	}
}
