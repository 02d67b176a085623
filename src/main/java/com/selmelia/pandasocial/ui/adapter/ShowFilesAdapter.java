/*
 * Lists files with their name, formatted size and thumbnail, and shows a progress bar while a
 * transfer is under way. Tapping a row opens ChatImageViewActivity, flagged as an image for .jpg,
 * .jpeg or .png metadata with a valid URL and as a file otherwise. The options icon opens a bottom
 * sheet offering Download to everyone and Delete only to the file's uploader. After Delete is
 * confirmed, deleteFile notifies the host activity if it implements DeleteFile, or else the group
 * files fragment, and drops the row. The adapter can be built from an activity or from
 * PandaGroupFilesFragment, which supplies its activity.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.controller.FileController;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFilesFragment;
import com.selmelia.pandasocial.ui.view.DeleteFile;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;

public class ShowFilesAdapter extends RecyclerView.Adapter<ShowFilesAdapter.ViewHolder> {

    private Activity mContext;
    private ArrayList<FilesMedia> filesMedia;
    /**
     * The list size at construction. Being static, it is shared by every instance, and the last
     * one built sets it. deleteFile leaves it unchanged.
     */
    private static int count;
    private static String TAG = "ShowFilesAdapter";
    private boolean isFromImport = false;
    /**
     * Set only by the fragment constructor; deleteFile falls back to it when the activity is not a
     * DeleteFile.
     */
    private PandaGroupFilesFragment pandaGroupFilesFragment;

    public ShowFilesAdapter(Activity activity, ArrayList<FilesMedia> filesMedia, Boolean isImportFile) {
        this.mContext = activity;
        isFromImport = isImportFile;
        // A null list leaves filesMedia null and count unchanged, and getItemCount then reports 0.
        if (filesMedia != null) {
            this.filesMedia = filesMedia;
            count = this.filesMedia.size();

        }
    }
    public ShowFilesAdapter(PandaGroupFilesFragment pandaGroupFilesFragment, ArrayList<FilesMedia> filesMedia, Boolean isImportFile) {
        this.mContext = pandaGroupFilesFragment.getActivity();
        this.pandaGroupFilesFragment = pandaGroupFilesFragment;
        isFromImport = isImportFile;
        if (filesMedia != null) {
            this.filesMedia = filesMedia;
            count = this.filesMedia.size();

        }
    }

    public ArrayList<FilesMedia> getFilesMedia() {
        return filesMedia;
    }

    public static int getCount() {
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.row_layout_files, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // With a null list, size() throws, and the catch turns that into 0 rows.
        try {
            return filesMedia.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView image;
        public TextView size;
        public RelativeLayout rel;
        public TextView filename;
        public AppCompatImageView options;
        public ProgressBar progressBar;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            this.image = v.findViewById(R.id.fileicon);
            this.size = v.findViewById(R.id.size);
            this.rel = v.findViewById(R.id.rel);
            this.filename = v.findViewById(R.id.filename);
            this.options = v.findViewById(R.id.imgMoreAddGrade);
            this.progressBar = v.findViewById(R.id.progressBar1);
            // The bar's range is 0 to 100, matching the completed value that onBind checks.
            progressBar.setMax(100);
        }

        public void onBind(final int position) {
            final FilesMedia media = filesMedia.get(position);
            final String name = media.getName();
            this.filename.setText(name);
            String fileSize = null;
            // The size comes from meta as an int and is widened to double for formatting. With no
            // meta, the row shows the formatted value of 0.
            if (media.getMeta() != null) {
                int file_data = media.getMeta().getSize();
                double size = file_data;
                fileSize = Utils.getFileSizeFormat(size);
            } else {
                fileSize = Utils.getFileSizeFormat(0);
            }
            this.size.setText(fileSize);

            // The bar shows only mid-transfer, since -1 and 100 both count as done. For example,
            // 40 shows the bar and hides the options icon (INVISIBLE keeps its space), while 100
            // hides the bar and shows options.
            if (media.getProgress() != -1 && (media.getProgress() != 100)) {
                progressBar.setVisibility(View.VISIBLE);
                options.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                options.setVisibility(View.VISIBLE);
            }

            progressBar.setProgress(media.getProgress());


            // The file rides on the view's tag, so the click handler reads the media bound to this
            // row.
            options.setTag(media);
            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FilesMedia file = (FilesMedia) view.getTag();

                    final BottomSheetDialog mbottomSheetDialog = new BottomSheetDialog(mContext,R.style.CustomDialog);
                    mbottomSheetDialog.setContentView(R.layout.bottom_sheet_for_postfragments);
                    // The sheet rows are relabelled: the li_private row, held in publicpost, gets
                    // the down arrow and Download. The li_public row, held in privatepost, gets
                    // the bin and a red Delete. The crossed names match across row, icon and text.
                    LinearLayout privatepost = mbottomSheetDialog.findViewById(R.id.li_public);
                    LinearLayout publicpost = mbottomSheetDialog.findViewById(R.id.li_private);
                    LinearLayout fontview = mbottomSheetDialog.findViewById(R.id.li_view);
                    LinearLayout fontsize = mbottomSheetDialog.findViewById(R.id.li_edit);

                    AppCompatImageView ivprivatepost = mbottomSheetDialog.findViewById(R.id.iv_public);
                    AppCompatImageView ivpublicpost = mbottomSheetDialog.findViewById(R.id.iv_private);
                    AppCompatImageView ivfontview = mbottomSheetDialog.findViewById(R.id.iv_view);
                    AppCompatImageView ivfontsize = mbottomSheetDialog.findViewById(R.id.iv_edit);

                    CustomTextView tvprivatepost = mbottomSheetDialog.findViewById(R.id.tv_private);
                    CustomTextView tvpublicpost = mbottomSheetDialog.findViewById(R.id.tv_public);
                    CustomTextView tvfontview = mbottomSheetDialog.findViewById(R.id.tv_view);
                    CustomTextView tvfontsize = mbottomSheetDialog.findViewById(R.id.tv_edit);


                    ivpublicpost.setImageResource(R.drawable.ic_down_arrow_small);
                    tvprivatepost.setText("Download");

                    ivprivatepost.setImageResource(R.drawable.ic_bin_icon);
                    tvpublicpost.setText("Delete");
                    tvpublicpost.setTextColor(mContext.getResources().getColor(R.color.red));



                    // The uploader, whose user id equals the file's, sees Download and Delete;
                    // anyone else sees only Download. The view and edit rows are hidden in both
                    // cases.
                    if (PreferenceHelper.getInstance().getUser().getId() == file.getUserID()) {

                        publicpost.setVisibility(View.VISIBLE);
                        privatepost.setVisibility(View.VISIBLE);

                        fontview.setVisibility(View.GONE);
                        fontsize.setVisibility(View.GONE);
                    } else {

                        tvpublicpost.setTextColor(mContext.getResources().getColor(R.color.red));
                        publicpost.setVisibility(View.VISIBLE);
                        privatepost.setVisibility(View.GONE);

                        fontview.setVisibility(View.GONE);
                        fontsize.setVisibility(View.GONE);

                    }


                    publicpost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The download is handed to a new FileController built from the file's
                            // hash, name, id and meta mime type, which is null when meta is missing.
                            new FileController(mContext, file.getHash(), file.getName(), file.getId(), file.getMeta() != null ? file.getMeta().getMimeType() : null);


                            mbottomSheetDialog.dismiss();

                        }
                    });


                    privatepost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // Deletion waits for the Yes button, but the sheet is dismissed right
                            // away whatever the answer.
                            AlertDialogUtils.showDialogWithYesNoButtonWithColorSpecial(mContext, ResourceUtils.getString(mContext, R.string.delete_dialog_msg), ResourceUtils.getString(mContext, R.string.yes), ResourceUtils.getString(mContext, R.string.no_), R.color.red,
                                    new AlertDialogUtils.PositiveNegativeCallback_special() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Uses the position captured when this row was bound.
                                            deleteFile(file.getHash(), position);
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                        }

                                        @Override
                                        public void onDialogDismiss() {
                                        }
                                    });

                            mbottomSheetDialog.dismiss();



                        }


                    });


                    mbottomSheetDialog.show();

                }
            });


            rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(mContext, ChatImageViewActivity.class);
                    i.putExtra("mediaurl", media.getMediaUrl());

                    // Only .jpg, .jpeg and .png metadata with a valid URL count as images, and the
                    // same test picks the thumbnail below. The match is exact, so .PNG or .gif
                    // takes the file branch.
                    if (ValidationUtils.isValidString(media.getMediaUrl()) && media.getMeta() != null &&
                            (media.getMeta().getExtension().equals(".jpg") || media.getMeta().getExtension().equals(".jpeg") || media.getMeta().getExtension().equals(".png"))) {
                        i.putExtra("mediaurlboolean", true);
                    } else {
                        i.putExtra("mediafileurlboolean", true);
                    }

                    mContext.startActivity(i);

                }
            });

            // The thumbnail source is tried in order: the remote URL for those images, then the
            // local file path when a file is attached, then the generic file icon.
            if (ValidationUtils.isValidString(media.getMediaUrl()) && media.getMeta() != null &&
                    (media.getMeta().getExtension().equals(".jpg") || media.getMeta().getExtension().equals(".jpeg") || media.getMeta().getExtension().equals(".png")))
                ImageUtils.displayFileForThumbnail(mContext, media.getMediaUrl(), this.image);
            else if (media.getmFile() != null) {
                ImageUtils.displayFileForThumbnail(mContext, media.getmFile().getPath(), this.image);
            } else {
                image.setImageDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_file_small));
            }
        }
    }

    /**
     * The host is told the hash first, then the row is removed by position and the list redrawn.
     * If mContext is not a DeleteFile and no fragment was given, nothing is removed.
     */
    private void deleteFile(String hash, int position) {
        if (mContext instanceof DeleteFile) {
            ((DeleteFile) mContext).fileDeleteListener(hash);
            filesMedia.remove(position);
            notifyDataSetChanged();
        } else if (pandaGroupFilesFragment != null) {
            pandaGroupFilesFragment.fileDeleteListener(hash);
            filesMedia.remove(position);
            notifyDataSetChanged();
        }
    }

}
