package util.Constants;

/*
* This class contains all the unique dialog tag used for plugin
* */
public class DialogTagConstants {
	/**
	 * Tags must stay distinct, since each one identifies a different confirmation dialog.
	 */
	public static final String TAG_DIALOG_CONFIRMATION_SUBMIT_ATTACHMENT = "tag_submit_attachment";
	public static final String TAG_DIALOG_CONFIRMATION_DELETE_ATTACHMENT = "tag_delete_attachment";
}
