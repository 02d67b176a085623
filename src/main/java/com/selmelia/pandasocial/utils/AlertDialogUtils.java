/*
 * Static helpers that show short messages (snackbars, toasts) and build modal dialogs for
 * confirmations, friend requests, invitations and group renaming. The user's choice goes back
 * through the small callback interfaces declared in this class. Each dialog method builds or
 * inflates its dialog, wires click listeners that close the dialog and invoke a callback, and then
 * shows it; showCustomViewDialog alone returns its dialog without showing it. The yes/no and Ok
 * helpers catch any exception and pass it to AppLog.e instead of rethrowing it. The name used to
 * prefill request text comes from the user stored in PreferenceHelper.
 */
package com.selmelia.pandasocial.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.User;

public class AlertDialogUtils {

    /**
     * Simple class name, used as the log tag in the catch blocks below.
     */
    private static final String TAG = AlertDialogUtils.class.getSimpleName();

    /**
     * Shows nothing and returns quietly unless the activity is running and view is non-null. The
     * text view is found by the Material snackbar_text id so its colour can be forced to white
     * against the snackbar background.
     */
    public static void showSnakbar(View view, String message, Activity context) {
        if (ValidationUtils.isActivityRunning(context) && view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View snakeBarView = snackbar.getView();
            TextView textView = snakeBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * Behaves like the Activity overload. A FragmentActivity argument selects this more specific
     * overload.
     */
    public static void showSnakbar(View view, String message, FragmentActivity context) {
        if (ValidationUtils.isActivityRunning(context) && view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View snakeBarView = snackbar.getView();
            TextView textView = snakeBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * context must be an Activity, because it is cast to Activity before the running check and any
     * other Context type fails that cast.
     */
    public static void showToast(Context context, String message) {
        if (ValidationUtils.isActivityRunning((Activity) context)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The snackbar is LENGTH_INDEFINITE, so it stays until the action is tapped or something else
     * dismisses it. view must be non-null because its context supplies the red action colour.
     */
    public static void showSnackbarWithClickEvent(View view, String message, String buttonText, final SnackBarCallback callback) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.red));
        snackbar.setAction(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The snackbar is dismissed before the callback runs. callback must be non-null,
                // or the tap throws after the snackbar has closed.
                snackbar.dismiss();
                callback.onButtonClick();
            }
        });
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public static void showDialogWithYesNoButton(Context context, String message, String positiveButton,
                                                 String negativeButton, final PositiveNegativeCallback callback) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // setCancelable(false) blocks the back key and outside touches, so the dialog closes
            // only through one of its two buttons. Each button reports its choice first and then
            // cancels the dialog.
            alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onPositiveClick();
                    dialog.cancel();
                }
            }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegativeClick();
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            // create() has already built the dialog, so getWindow is available here to swap in the
            // rounded background before the dialog is shown.
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_white_days_off);
            alertDialog.show();
            // getButton returns the button views only after show() has run; before that it returns
            // null. The colours are therefore set at this point.
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            alertDialog.show();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(),e);
        }
    }

    /**
     * Single-choice dialog. callback may be null, in which case Ok only closes the dialog;
     * onNegativeClick is never called from this method.
     */
    public static void showDialogWithOkButton(Context context, String message, final PositiveNegativeCallback callback) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(callback!=null){
                        callback.onPositiveClick();
                    }
                    dialog.cancel();
                }
            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(),e);
        }
    }

    /**
     * Like showDialogWithYesNoButton, but the positive button takes a caller-chosen colour and a
     * dismiss listener is added. cancel() also dismisses, so a button tap gives two callbacks in
     * order: onPositiveClick or onNegativeClick, then onDialogDismiss.
     */
    public static void showDialogWithYesNoButtonWithColorSpecial(Context context, String message, String positiveButton,
                                                                 String negativeButton,int color , final PositiveNegativeCallback_special callback) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onPositiveClick();
                    dialog.cancel();
                }
            }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegativeClick();
                    dialog.cancel();
                }
            }  ).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDialogDismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_white_days_off);
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.gray_color));
            // color goes to ContextCompat.getColor, so it must be a colour resource id such as
            // R.color.colorPrimary, not an ARGB value.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, color));
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(),e);
        }
    }

    /**
     * Friend-request composer whose editable message is prefilled from send_request_message with
     * the stored user's name. Send dismisses the dialog and hands user plus the edited text to
     * callBack. Cancel or an outside tap closes it without any callback.
     */
    public static void showSendFriendRequestDialog(Context context, final User user, final SendRequestCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.SettingsDialogTheme);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the message field and
        // buttons stay reachable while typing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_friend_request);
        final CustomEditText edtEnterMessage = dialog.findViewById(R.id.edtEnterMessage);
        final CustomTextView reqHeader = dialog.findViewById(R.id.reqHeader);
        String userName= Utils.getUserName(PreferenceHelper.getInstance().getUser());
        reqHeader.setText(context.getResources().getString(R.string.request_msg, ValidationUtils.getValidString(String.valueOf(userName))));
        PreferenceHelper.getInstance().getUser();
        String senderName = Utils.getUserName(PreferenceHelper.getInstance().getUser());
        edtEnterMessage.setText(context.getResources().getString(R.string.send_request_message, senderName));

        dialog.findViewById(R.id.txtSendRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                if(callBack!=null) {
                    // The text is read at tap time, so callBack receives whatever the user changed
                    // the prefilled message into.
                    callBack.getMessage(user, edtEnterMessage.getText().toString());
                }
            }
        });

        dialog.findViewById(R.id.txtCancelRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Same send flow with a different layout and no header. imgCross and outside taps close the
     * dialog without calling callBack.
     */
    public static void showSendRequestDialog(Context context, final User user, final SendRequestCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.SettingsDialogTheme);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_send_request);
        final CustomEditText edtEnterMessage = dialog.findViewById(R.id.edtEnterMessage);
        String userName= Utils.getUserName(PreferenceHelper.getInstance().getUser());
        edtEnterMessage.setText(context.getResources().getString(R.string.send_request_message, userName));

        dialog.findViewById(R.id.txtSendRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                if(callBack!=null) {
                    callBack.getMessage(user, edtEnterMessage.getText().toString());
                }
            }
        });

        dialog.findViewById(R.id.imgCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Receives the target user and the message text as it stood when Send was tapped.
     */
    public interface SendRequestCallBack {
        void getMessage(User user, String message);
    }

    public interface AddCategoryCallBack {
        void getCategory(String message);
    }

    public interface PositiveNegativeCallBackData {
        void onPositiveCallBackData(String message);
    }

    /**
     * Receives a group name only after ValidationUtils.isValidString has accepted it.
     */
    public interface GrouoNameCallBack{
        void getName(String message);
    }

    /**
     * onDialogDismiss follows either button callback and also fires alone for any other dismissal
     * of the dialog.
     */
    public interface PositiveNegativeCallback_special {
        void onPositiveClick();
        void onNegativeClick();
        void onDialogDismiss();
    }

    /**
     * Used by the yes/no dialog for both buttons and by the Ok dialog for its positive button
     * only.
     */
    public interface PositiveNegativeCallback {

        void onPositiveClick();

        void onNegativeClick();
    }

    public interface SnackBarCallback {
        void onButtonClick();
    }

    /**
     * Invite form with name and email fields. Add closes the dialog and calls callBack only when
     * ValidationUtils.isValidEmail accepts the email field; otherwise the dialog stays open. The
     * name is not checked and may be empty.
     */
    public static void showInviteFriendsDialog(Context context, final SendInviteCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.SettingsDialogTheme);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_invite_friends);
        final CustomEditText edtName = dialog.findViewById(R.id.edtNameInvite);
        final CustomEditText edtEmail = dialog.findViewById(R.id.edtEmailInvite);

        dialog.findViewById(R.id.txtAddFriendInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edtName.getText().toString();
                String email = edtEmail.getText().toString();

                if(ValidationUtils.isValidEmail(edtEmail)) {
                    dialog.dismiss();
                    if(callBack!=null) {
                        callBack.getDetails(name,email);
                    }
                }

            }
        });

        dialog.findViewById(R.id.txtCancelInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Shows the requesting user's name and image and reports the answer as true for Accept or
     * false for Decline, with the same user in both cases. An outside tap closes it with no
     * callback, so an answer is not guaranteed.
     */
    public static void showAcceptFriendRequestDialog(Context context, final User user, final AcceptRequestCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.SettingsDialogTheme);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_accept_request);
        final CustomTextView txtUserName = dialog.findViewById(R.id.txtUserNameInvite);
        final CustomTextView txtDescription = dialog.findViewById(R.id.txtDescInvite);
        final RelativeLayout rlAcceptButton = dialog.findViewById(R.id.rlAccept);
        final RelativeLayout rlDeclineButton = dialog.findViewById(R.id.rlDecline);
        final AppCompatImageView imgView = dialog.findViewById(R.id.imgUserInvite);
        final ProgressBar pbInviteloaderView = dialog.findViewById(R.id.pbLoaderImgInvite);
        // user must be non-null, because its first name, last name and image URL are read
        // immediately to fill the header and load the picture.
        txtUserName.setText(context.getResources().getString(R.string.user_name, user.getFirstName(), user.getLastName()));
        ImageUtils.displayUserImage(context, user.getImageUrl(), imgView, pbInviteloaderView);

        dialog.findViewById(R.id.rlAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                if(callBack!=null) {
                    callBack.acceptDetails(true,user);
                }
            }
        });

        dialog.findViewById(R.id.rlDecline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(callBack!=null) {
                    callBack.acceptDetails(false,user);
                }
            }
        });

        dialog.show();
    }

    /**
     * name and email arrive only after the email passed validation.
     */
    public interface SendInviteCallBack {
        void getDetails(String name, String email);
    }

    /**
     * isAccepted is boxed, but this class only ever passes true or false.
     */
    public interface AcceptRequestCallBack {
        void acceptDetails(Boolean isAccepted,User user);
    }




    /**
     * The field is prefilled with name. Save passes the raw edited text on only when isValidString
     * accepts it; otherwise the dialog stays open.
     */
    public static void showChangeGroupNameDialog(Context context, String name, final GrouoNameCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.SettingsDialogTheme);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_change_groupname);
        final CustomEditText edtName = dialog.findViewById(R.id.edtNameCategory);
        edtName.setText(name);

        dialog.findViewById(R.id.txtAddCategoryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String categoryName = edtName.getText().toString();

                if(ValidationUtils.isValidString(categoryName)) {
                    dialog.dismiss();
                    if(callBack!=null) {
                        callBack.getName(categoryName);
                    }
                }

            }
        });

        dialog.findViewById(R.id.txtCancelCategoryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Wraps an existing view in an AlertDialog with outside-touch cancel and keyboard resize, and
     * returns it unshown, so the caller must call show().
     */
    public static Dialog showCustomViewDialog(Context context, View view){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(view);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(view);
        return alertDialog;
    }
}
