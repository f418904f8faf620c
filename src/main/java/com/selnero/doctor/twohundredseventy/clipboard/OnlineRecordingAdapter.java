/*
 * Lists recording entries in a RecyclerView and handles play/stop and selection from their rows.
 * The mode passed in picks the row layout. On a tap, it also decides whether the entry's path or
 * its file path goes to the hosting ClipboardPage's media_player, along with mode and type. Play
 * state lives in each model's is_playing string: a tap sets "yes" on at most one entry and "" on
 * every other, then the whole list is rebound. Selection toggles inside the models, and the full
 * list is handed back to the host activity chosen by AppGlobals.CanvasClipflag. The adapter keeps
 * a reference to the caller's list, so changes made on either side are shared.
 */
package com.selnero.doctor.twohundredseventy.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.twohundredseventy.views.PhotoViewAttacherNew;

import java.io.File;
import java.util.ArrayList;

public class OnlineRecordingAdapter extends RecyclerView.Adapter<OnlineRecordingAdapter.ViewHolder> {
	private ArrayList<LocalPrescriptionModel> data;
	private Context context;
	/**
	 * A value of 1 hides the checkbox on rows whose date is empty; any other value shows it.
	 */
	int flag;
	boolean playing = false;
	/**
	 * mode is compared case-insensitively with "offline", and any other value takes the online
	 * paths; type is only passed on to media_player and setOfflinelist.
	 */
	String mode = "", type = "";

	private LayoutInflater layoutInflater;

	public OnlineRecordingAdapter(Context context, ArrayList<LocalPrescriptionModel> data, int flag, String mode, String type) {
		this.data = data;
		this.context = context;
		this.flag = flag;
		this.mode = mode;
		this.type = type;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder v;
		// Both layouts feed the same ViewHolder, so each must define the checkbox, img and delete
		// ids, because the holder attaches listeners to all three.
		if (mode.equalsIgnoreCase("offline")) {
			View v1 = LayoutInflater.from(context).inflate(R.layout.recording_local_item, parent, false);
			v = new ViewHolder(v1);
		} else {
			View v1 = LayoutInflater.from(context).inflate(R.layout.recording_item_online, parent, false);
			v = new ViewHolder(v1);
		}

		return v;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// An empty date loads the image from the entry's path and sets the checkbox from flag and
		// isSelected. A non-empty date hides the checkbox and shows the date text. Checked state
		// is set in both directions because recycled holders keep the previous row's state.
		if (data.get(position).getDate().equalsIgnoreCase("")) {
			holder.img.setImageURI(Uri.parse(data.get(position).getPath()));
			if (flag == 1) {
				holder.checkbox.setVisibility(View.GONE);
			} else {
				holder.checkbox.setVisibility(View.VISIBLE);
			}

			if (data.get(position).isSelected()) {
				holder.checkbox.setChecked(true);
			} else {
				holder.checkbox.setChecked(false);
			}

		} else {
			holder.checkbox.setVisibility(View.GONE);
			holder.date.setText(data.get(position).getDate());
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.play));

		}

		// This runs after the branch above, so it decides the final icon: pause when is_playing
		// equals "yes" in any case, play for "" or anything else.
		if (data.get(position).getIs_playing().equalsIgnoreCase("yes")) {
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
		} else {
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
		}
	}

	/**
	 * Clears the play mark on every entry and rebinds, so every row shows the play icon
	 * afterwards; an empty list only triggers the notify.
	 */
	public void update_list() {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setIs_playing("");
		}
		notifyDataSetChanged();

	}
	@Override
	public int getItemCount() {
		return data.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView date;
		ImageView img,delete;
		Dialog description_dialog2;
		CardView crdimg;
		CheckBox checkbox;

		public ViewHolder(View v) {
			super(v);
			date = (TextView) v.findViewById(R.id.date);
			img = (ImageView) v.findViewById(R.id.img);
			delete = (ImageView) v.findViewById(R.id.delete);
			crdimg = (CardView) v.findViewById(R.id.crdimg);
			checkbox = (CheckBox) v.findViewById(R.id.checkbox);

			// Flips isSelected for the entry at the holder's current adapter position, then passes
			// the whole list to the host. The context must be a LiveModeActivity when
			// CanvasClipflag is 0 and a CanvasClipboardActivity otherwise, or the cast throws
			// ClassCastException.
			checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(data.get(getAdapterPosition()).isSelected()){
						data.get(getAdapterPosition()).setSelected(false);
					}else{
						data.get(getAdapterPosition()).setSelected(true);
					}
					if(AppGlobals.CanvasClipflag==0){
						((LiveModeActivity) context).selectedlist(data);
					}else {
						((CanvasClipboardActivity) context).selectedlist(data);
					}
					notifyItemChanged(getAdapterPosition());
				}
			});
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offline entries play from getPath and online ones from getFile_path. An
					// empty is_playing means start: the host gets "start", the tapped entry is
					// marked "yes" and the rest are cleared; otherwise the host gets "stop" and
					// every entry is cleared. With three idle entries, tapping index 1 gives "",
					// "yes", ""; tapping it again gives all "".
					if (mode.equalsIgnoreCase("offline")) {
						if (data.get(getAdapterPosition()).getIs_playing().equalsIgnoreCase("")) {
							((ClipboardPage) context).media_player(data.get(getAdapterPosition()).getPath(), "start", mode, type);
							for (int i = 0; i < data.size(); i++) {
								if (i == getAdapterPosition()) {
									data.get(getAdapterPosition()).setIs_playing("yes");

								} else {
									data.get(i).setIs_playing("");
								}
							}
						} else {
							((ClipboardPage) context).media_player(data.get(getAdapterPosition()).getPath(), "stop", mode, type);
							for (int i = 0; i < data.size(); i++) {
								if (i == getAdapterPosition()) {
									data.get(getAdapterPosition()).setIs_playing("");

								} else {
									data.get(i).setIs_playing("");
								}
							}
						}
					}
					else {
						if (data.get(getAdapterPosition()).getIs_playing().equalsIgnoreCase("")) {
							((ClipboardPage) context).media_player(data.get(getAdapterPosition()).getFile_path(), "start", mode, type);
							for (int i = 0; i < data.size(); i++) {
								if (i == getAdapterPosition()) {
									data.get(getAdapterPosition()).setIs_playing("yes");

								} else {
									data.get(i).setIs_playing("");
								}
							}
						} else {
							((ClipboardPage) context).media_player(data.get(getAdapterPosition()).getFile_path(), "stop", mode, type);
							for (int i = 0; i < data.size(); i++) {
								if (i == getAdapterPosition()) {
									data.get(getAdapterPosition()).setIs_playing("");

								} else {
									data.get(i).setIs_playing("");
								}
							}
						}
					}
					// A full rebind is used because the row that was playing before may be
					// elsewhere in the list and must switch back to the play icon.
					notifyDataSetChanged();
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getPath is passed in both modes; the mode alone decides how delete_alert
					// acts.
					delete_alert(data.get(getAdapterPosition()).getPath(), mode);
				}
			});

		}

		/**
		 * Builds a dialog showing the image at path inside a PhotoViewAttacherNew. The dialog is
		 * kept in a field so the back button's listener can dismiss it.
		 */
		public void preview_alert(String path) {
			description_dialog2 = new Dialog(context);
			description_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			description_dialog2.setContentView(R.layout.showimagelayout);
			description_dialog2.setCancelable(true);
			ImageView fullscreenimage = (ImageView) description_dialog2.findViewById(R.id.fullscreenimage);
			ImageView backuser2 = (ImageView) description_dialog2.findViewById(R.id.backuser2);
			RecyclerView view = (RecyclerView) description_dialog2.findViewById(R.id.recyclerview);
			backuser2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					description_dialog2.dismiss();
				}
			});
			fullscreenimage.setImageURI(Uri.parse(path));
			PhotoViewAttacherNew mAttacher;
			mAttacher = new PhotoViewAttacherNew(fullscreenimage);
			description_dialog2.show();
			description_dialog2.getWindow();
			// Background and size are set after show(), on the window the dialog has just created,
			// giving a transparent, full-width, content-high dialog.
			description_dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			description_dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}

		/**
		 * Opens a confirmation dialog that can't be cancelled by back or outside taps, so only its
		 * two buttons close it.
		 */
		public void delete_alert(final String path, final String file_mode) {
			final Dialog close_dialog = new Dialog(context);
			close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			close_dialog.setContentView(R.layout.close_clipboard_dialog);
			close_dialog.setCancelable(false);
			CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
			CardView crdno = (CardView) close_dialog.findViewById(R.id.crdNo);
			TextView head = (TextView) close_dialog.findViewById(R.id.head);
			TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

			head.setText("Delete Recording?");
			subhead.setText("Are you sure you want to delete the recording?");
			crdno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close_dialog.dismiss();
				}
			});
			crdyes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In offline mode this deletes the file, ignoring the boolean that File.delete
					// returns. It then asks the ClipboardPage to rebuild its offline list for
					// type, rebinds and dismisses.
					if (file_mode.equalsIgnoreCase("offline")) {
						File file = new File(path);
						file.delete();
						((ClipboardPage) context).setOfflinelist(type);
						notifyDataSetChanged();
						close_dialog.dismiss();
					} else {
						Toast.makeText(context, "Call delete api", Toast.LENGTH_SHORT).show();
					}
				}
			});
			close_dialog.show();
			close_dialog.getWindow();
			close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}

	}
}
