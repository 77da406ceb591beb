/*
 * Declares named int constants; nothing in this class reads, computes or changes them.
 */
package app.resources;

/**
 * Because the class is final, it cannot be subclassed, but the implicit public constructor still
 * allows instances.
 */
public final class DialogStyles
{
	/**
	 * Each field is a compile-time constant, so javac copies its value into every class that reads
	 * it; after changing a value, recompile those classes or they keep the old one.
	 */
	public static final int EditTextStyle = 0x7f1100e7;

	public static final int Theme_Dialog_TTDownload = 0x7f1101b7;

	public static final int Theme_Dialog_TTDownloadOld = 0x7f1101b8;

	public static final int quick_option_dialog = 0x7f1102db;

	public static final int tt_Widget_ProgressBar_Horizontal = 0x7f1102dd;

	public static final int tt_back_view = 0x7f1102de;

	public static final int tt_custom_dialog = 0x7f1102df;

	public static final int tt_dislikeDialog = 0x7f1102e0;

	public static final int tt_dislikeDialogAnimation = 0x7f1102e1;

	public static final int tt_dislikeDialog_new = 0x7f1102e2;

	public static final int tt_privacy_dialogTheme = 0x7f1102e3;

	public static final int tt_ss_popup_toast_anim = 0x7f1102e4;

	public static final int tt_wg_insert_dialog = 0x7f1102e5;

	public static final int tt_widget_gifView = 0x7f1102e6;
}
