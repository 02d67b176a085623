/*
 * Lists a private group's membership questions and runs in one of two modes, chosen by the
 * "isEnabled" intent extra. In answering mode a submit/cancel bar is shown and answers are sent
 * back. In managing mode questions are created, edited and deleted through a dialog. Requests go
 * through PandaPostViewModel, and results return as RestServiceResponse events that onDataReceived
 * sorts by request code to update mList, the adapter and the empty-state text. The dialog keeps
 * its working state in the activity fields privateGroupQuestions, optionSelect, totaloption and
 * options, which createQuestionDialog resets on every open.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.PrivateGroupQuestions;
import com.selmelia.pandasocial.ui.adapter.postadapter.QuestionAnswerAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the submit, cancel and create-question views wired in initView,
 * and onClick tells them apart by view id.
 */
public class PrivateGroupMemberQuestionsActivity extends BaseActivity implements BaseViewDrawer, View.OnClickListener {

	private static final String TAG = "CommentActivity";

	private RecyclerView rvQuestions;
	private LinearLayout submit_cancel_lin;
	private CustomTextView txtSendRequest, txtCancelRequest;
	private CustomTextView empty_text_title;
	private LinearLayout createQuestion;
	private QuestionAnswerAdapter mAdapter;
	/**
	 * Questions on screen; the same list instance is handed to the adapter, so adding or removing
	 * here followed by notifyDataSetChanged updates the rows. It stays null until a fetch with
	 * data or a create succeeds.
	 */
	List<PrivateGroupQuestions> mList;
	/**
	 * Question the dialog is editing, or null for a new one. It also remembers which question a
	 * delete request targets, so the delete response can remove that object from mList.
	 */
	private PrivateGroupQuestions privateGroupQuestions;
	/**
	 * Number of option rows in the open dialog; reaching 5 hides the add-option input, and
	 * removing a row shows it again.
	 */
	private int totaloption = 0;
	public PandaPostViewModel mViewModel;

	/**
	 * Read from the "group_id_data" extra, 0 when absent, and sent with every fetch, create and
	 * answer request.
	 */
	private int groupId = 0;

	/**
	 * True means answering mode; it is passed to every adapter built here and decides whether the
	 * create entry is managed at all.
	 */
	private Boolean isEnabled = false;
	/**
	 * One of "WRITTEN", "CHECKBOXES" or "MULTIPLECHOICES", compared ignoring case; it picks which
	 * marker each option row shows and whether options are sent with the question.
	 */
	private String optionSelect = "WRITTEN";
	/**
	 * Scratch list rebuilt from the dialog's rows by changeView; since changeView only appends,
	 * every caller clears it first.
	 */
	private List<PrivateGroupQuestions.OptionsModel> options = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a null parent the attach flag has no effect; the view reaches the screen through
		// addLayoutToContainer.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_private_group_member_questions, null, true);
		addLayoutToContainer(view);

		// Created before initView because initView immediately requests the question list through
		// it.
		mViewModel = new PandaPostViewModel(this);
		initView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Responses are only handled between onResume and onPause; an exception from
			// registering twice or unregistering an unknown subscriber is logged rather than
			// crashing.
			EventBus.getDefault().register(this);
		} catch (Exception ex) {
			AppLog.e(TAG, ex.getMessage(), ex);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception ex) {
			AppLog.e(TAG, ex.getMessage(), ex);
		}
	}

	@Override
	public String getActionTitle() {
		return ResourceUtils.getString(this, R.string.membership_questions);
	}

	@Override
	public boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public boolean hasDrawer() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns false for every item, including home after onBackPressed has run.
		return false;
	}

	@Override
	public void showProgress() {
		try {
			mRlProgress.setVisibility(View.VISIBLE);
			enableDisableView(false);
		} catch (Exception excepiton) {
			AppLog.e(TAG, excepiton.getMessage(), excepiton);
		}
	}

	@Override
	public void hideProgress() {
		try {
			mRlProgress.setVisibility(View.GONE);
			enableDisableView(true);
		} catch (Exception excepiton) {
			AppLog.e(TAG, excepiton.getMessage(), excepiton);
		}
	}

	@Override
	public <T> void setDataInView(T element) throws ParseException {
		// Unchecked cast; element must be a List<PrivateGroupQuestions>. A fresh adapter is built
		// on each call, so it picks up the current isEnabled value.
		mList = (List<PrivateGroupQuestions>) element;
		mAdapter = new QuestionAnswerAdapter(this, mList, isEnabled);
		rvQuestions.setAdapter(mAdapter);
		// Only in managing mode: more than 10 questions hides the create entry, so 11 hides it
		// while 10 keeps it visible.
		if(!isEnabled) {
			if (mList.size() > 10)
				createQuestion.setVisibility(View.GONE);
			else
				createQuestion.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRetryClickEvent() {

	}

	@Subscribe
	public void onDataReceived(final RestServiceResponse responseEvent) {
		try {
			// Each branch hides the progress indicator before looking at the result, whatever the
			// response code.
			if(responseEvent.getRequestCode() == ApiRequestConstant.API_REQ_GET_ALL_QUESTIONS) {
				hideProgress();
				AppLog.d(TAG, "API_REQ_GET_ALL_QUESTIONS: ");
				if(responseEvent.getResponseCode() == 200) {
					ServerResponse<List<PrivateGroupQuestions>> serverResponse = (ServerResponse<List<PrivateGroupQuestions>>) responseEvent.getBody();
					// An empty result only shows the empty text and leaves mList and any adapter
					// untouched.
					if(serverResponse.getData().size() > 0) {
						empty_text_title.setVisibility(View.GONE);
						setDataInView(serverResponse.getData());
					} else {
						empty_text_title.setVisibility(View.VISIBLE);
					}
				} else {
					showAlertMessage(responseEvent.getResponseCodeMessage());
				}
			} else if(responseEvent.getRequestCode() == ApiRequestConstant.API_REQ_CREATE_QUESTION) {
				hideProgress();
				AppLog.d(TAG, "API_REQ_CREATE_QUESTION: ");
				if(responseEvent.getResponseCode() == 200) {
					ServerResponse<PrivateGroupQuestions> serverResponse = (ServerResponse<PrivateGroupQuestions>) responseEvent.getBody();
					// A create can succeed before any fetch returned data, for example after an
					// empty fetch, so the list and adapter are built here when missing.
					if(mList == null){
						mList = new ArrayList<>();
					}
					if( mAdapter == null){
						mAdapter = new QuestionAnswerAdapter(this, mList, isEnabled);
						rvQuestions.setAdapter(mAdapter);
					}
					// Appends the question object returned by the server, not the one the dialog
					// filled in.
					mList.add(serverResponse.getData());
					// Same limit as setDataInView, but this path only hides the entry and never
					// shows it again.
					if (mList.size() > 10)
						createQuestion.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
					if(mList.size() > 0) {
						empty_text_title.setVisibility(View.GONE);
					} else {
						empty_text_title.setVisibility(View.VISIBLE);
					}
				} else {
					showAlertMessage(responseEvent.getResponseCodeMessage());
				}
			} else if(responseEvent.getRequestCode() == ApiRequestConstant.API_REQ_EDIT_QUESTION) {
				hideProgress();
				AppLog.d(TAG, "API_REQ_EDIT_QUESTION: ");
				if(responseEvent.getResponseCode() == 200) {
					ServerResponse<List<PrivateGroupQuestions>> serverResponse = (ServerResponse<List<PrivateGroupQuestions>>) responseEvent.getBody();
					// The response body is not used; the dialog changed the passed question object
					// in place, so when that object is the one held in mList a refresh shows the
					// new text.
					mAdapter.notifyDataSetChanged();
				} else {
					showAlertMessage(responseEvent.getResponseCodeMessage());
				}
			} else if(responseEvent.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_QUESTION) {
				hideProgress();
				AppLog.d(TAG, "API_REQ_DELETE_QUESTION: " +responseEvent.getResponseCode());
				// Treats response code 1 as success in addition to 200.
				if(responseEvent.getResponseCode() == 200 || responseEvent.getResponseCode() == 1)  {
					ServerResponse<String> serverResponse = (ServerResponse<String>) responseEvent.getBody();
					// Removes the question stored by deletePrivateGroupQuestions before the
					// request was sent.
					mList.remove(privateGroupQuestions);
					mAdapter.notifyDataSetChanged();
					if(mList.size() > 0) {
						empty_text_title.setVisibility(View.GONE);
					} else {
						empty_text_title.setVisibility(View.VISIBLE);
					}
				} else {
					showAlertMessage(responseEvent.getResponseCodeMessage());
				}
			} else if(responseEvent.getRequestCode() == ApiRequestConstant.API_REQ_ANSWER_GROUP_QUESTIONS) {
				hideProgress();
				AppLog.d(TAG, "API_REQ_ANSWER_GROUP_QUESTIONS: "+ responseEvent.getResponseCode());
				if(responseEvent.getResponseCode() == 200) {
					// Sets the shared static flag in Constant before closing this screen after
					// answers were accepted.
					Constant.isPandaGroupEventFragmentRefresh = true;
					finish();
				} else {
					showAlertMessage(responseEvent.getResponseCodeMessage());
				}
			}

		} catch (Exception ex) {
			AppLog.e(TAG, ex.getMessage(), ex);
		}
	}

	@Override
	public void initView(View view) {
		// Missing extras fall back to group 0 and managing mode.
		groupId = getIntent().getIntExtra("group_id_data", 0);
		isEnabled = getIntent().getBooleanExtra("isEnabled", false);
		rvQuestions = view.findViewById(R.id.rvQuestions);
		submit_cancel_lin = view.findViewById(R.id.submit_cancel_lin);
		txtSendRequest = view.findViewById(R.id.txtSendRequest);
		txtCancelRequest = view.findViewById(R.id.txtCancelRequest);
		empty_text_title = view.findViewById(R.id.empty_text_title);
		createQuestion = view.findViewById(R.id.createQuestion);
		txtSendRequest.setOnClickListener(this);
		txtCancelRequest.setOnClickListener(this);
		createQuestion.setOnClickListener(this);

		// Answering mode shows the submit/cancel bar and hides the create entry; otherwise both
		// keep their layout visibility.
		if(isEnabled){
			submit_cancel_lin.setVisibility(View.VISIBLE);
			createQuestion.setVisibility(View.GONE);
		}
		// Issued once per activity creation; the result comes back through onDataReceived.
		mViewModel.callgetAllQuestionAPI(groupId);
	}

	@Override
	public void showAlertMessage(String message) {
		// The snackbar is anchored to the activity's root layout, not to the dialog.
		AlertDialogUtils.showSnakbar(findViewById(R.id.rlRootQuestionsActivity), message, this);
	}

	/**
	 * Storing the question makes createQuestionDialog open prefilled in update mode, and its
	 * non-zero id later routes the send to the edit request.
	 */
	public void editPrivateGroupQuestions(PrivateGroupQuestions privateGroupQuestions) {
		this.privateGroupQuestions = privateGroupQuestions;
		createQuestionDialog(this);
	}

	/**
	 * The question is kept so the delete response knows which entry to drop from mList.
	 */
	public void deletePrivateGroupQuestions(PrivateGroupQuestions privateGroupQuestions) {
		this.privateGroupQuestions = privateGroupQuestions;
		mViewModel.calldeleteQuestionAPI(privateGroupQuestions.getId());
	}

	private void createQuestionDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.QuestionsDialogTheme);
		// Resizes the dialog when the keyboard opens so the question and option fields stay
		// reachable.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_create_question);
		// These fields are shared with any earlier dialog, so they are reset here;
		// privateGroupQuestions is left alone because callers set it before opening.
		totaloption = 0;
		options.clear();
		optionSelect = "WRITTEN";

		final CustomTextView header = dialog.findViewById(R.id.reqHeader);
		final CustomTextView txtWriteAnswer = dialog.findViewById(R.id.txtWriteAnswer);
		final CustomEditText write_question = dialog.findViewById(R.id.write_question);
		final CustomEditText edt_write_an_option = dialog.findViewById(R.id.edt_write_an_option);
		final LinearLayout mContainerView = dialog.findViewById(R.id.mContainerView);
		final LinearLayout stacklin = dialog.findViewById(R.id.stacklin);
		final LinearLayout write_an_option_lin = dialog.findViewById(R.id.write_an_option_lin);

		txtWriteAnswer.setText(getResources().getString(R.string.written_answer) + " ▼");

		// In update mode the question's stored type replaces the "WRITTEN" default. For the two
		// option types, totaloption starts at the existing option count and one row is inflated
		// per option, carrying the option's id so it is sent back on save.
		if (privateGroupQuestions != null) {
			header.setText(getResources().getString(R.string.update_questions));
			optionSelect = privateGroupQuestions.getType();
			write_question.setText(privateGroupQuestions.getQuestion());
			if (optionSelect.equalsIgnoreCase("CHECKBOXES")) {
				txtWriteAnswer.setText(getResources().getString(R.string.checkboxes) + " ▼");
				totaloption = privateGroupQuestions.getOptions().size();
				stacklin.setVisibility(View.VISIBLE);

				for(PrivateGroupQuestions.OptionsModel item:privateGroupQuestions.getOptions()){
					inflateWriteOptionRow(item.getOption(), mContainerView, write_an_option_lin, edt_write_an_option, item.getId());
				}
			} else if (optionSelect.equalsIgnoreCase("MULTIPLECHOICES")) {
				txtWriteAnswer.setText(getResources().getString(R.string.multiple_choice) + " ▼");
				totaloption = privateGroupQuestions.getOptions().size();
				stacklin.setVisibility(View.VISIBLE);

				for(PrivateGroupQuestions.OptionsModel item:privateGroupQuestions.getOptions()){
					inflateWriteOptionRow(item.getOption(), mContainerView, write_an_option_lin, edt_write_an_option, item.getId());
				}
			}
		}

		// When an existing question already has 5 or more options, the add-option input is hidden
		// from the start.
		if (totaloption >= 5) {
			write_an_option_lin.setVisibility(View.GONE);
			edt_write_an_option.setVisibility(View.GONE);
		}

		write_an_option_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejects empty input; a valid entry becomes a row with id 0, meaning the option
				// is new, and the input is cleared for the next one.
				if (ValidationUtils.isValidString(edt_write_an_option, ResourceUtils.getString(PrivateGroupMemberQuestionsActivity.this, R.string.write_an_option))) {
					inflateWriteOptionRow(edt_write_an_option.getText().toString(), mContainerView, write_an_option_lin, edt_write_an_option, 0);
					edt_write_an_option.setText("");
					totaloption += 1;
					if (totaloption >= 5) {
						write_an_option_lin.setVisibility(View.GONE);
						edt_write_an_option.setVisibility(View.GONE);
					}
				}
			}
		});

		// The type picker builds its menu in a MenuBuilder and shows it through MenuPopupHelper
		// rather than through the PopupMenu itself.
		txtWriteAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu popupMenu = new PopupMenu(PrivateGroupMemberQuestionsActivity.this, v);
				MenuBuilder menuBuilder = new MenuBuilder(PrivateGroupMemberQuestionsActivity.this);
				MenuInflater inflater = popupMenu.getMenuInflater();
				inflater.inflate(R.menu.menu_create_questions, menuBuilder);
				MenuPopupHelper optionsMenu = new MenuPopupHelper(PrivateGroupMemberQuestionsActivity.this, menuBuilder, v);

				// The current type is read back from the label text, and that type is hidden from
				// the menu so only the other two can be picked.
				if (txtWriteAnswer.getText().toString().contains(getResources().getString(R.string.written_answer))) {
					menuBuilder.findItem(R.id.written_answer).setVisible(false);
				} else if (txtWriteAnswer.getText().toString().contains(getResources().getString(R.string.checkboxes))) {
					menuBuilder.findItem(R.id.checkboxes).setVisible(false);
				} else if (txtWriteAnswer.getText().toString().contains(getResources().getString(R.string.multiple_choice))) {
					menuBuilder.findItem(R.id.multiple_choice).setVisible(false);
				}

				menuBuilder.setCallback(new MenuBuilder.Callback() {
					@Override
					public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
						switch (item.getItemId()) {
							case R.id.written_answer:
								optionSelect = "WRITTEN";
								stacklin.setVisibility(View.GONE);
								txtWriteAnswer.setText(getResources().getString(R.string.written_answer) + " ▼");
								// The option rows are kept when switching to written answers; they
								// are only hidden with stacklin.
								return false;
							case R.id.checkboxes:
								optionSelect = "CHECKBOXES";
								stacklin.setVisibility(View.VISIBLE);
								txtWriteAnswer.setText(getResources().getString(R.string.checkboxes) + " ▼");
								// Running changeView over the existing rows swaps each row's
								// marker to match the new type; options is cleared first because
								// changeView appends to it.
								options.clear();
								changeView(mContainerView, null);
								return false;
							case R.id.multiple_choice:
								optionSelect = "MULTIPLECHOICES";
								stacklin.setVisibility(View.VISIBLE);
								txtWriteAnswer.setText(getResources().getString(R.string.multiple_choice) + " ▼");
								options.clear();
								changeView(mContainerView, null);
								return false;
							default:
								return false;
						}
					}

					@Override
					public void onMenuModeChange(@NonNull MenuBuilder menu) {

					}
				});

				optionsMenu.show();
			}
		});

		dialog.findViewById(R.id.txtSendRequest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ValidationUtils.isValidString(write_question, ResourceUtils.getString(PrivateGroupMemberQuestionsActivity.this, R.string.write_question))) {
					// A new question object is made only in create mode; in update mode the object
					// from the list is changed in place.
					if (privateGroupQuestions == null)
						privateGroupQuestions = new PrivateGroupQuestions();

					privateGroupQuestions.setQuestion(write_question.getText().toString());
					privateGroupQuestions.setGroupId(groupId);
					privateGroupQuestions.setType(optionSelect);

					if (optionSelect.equalsIgnoreCase("WRITTEN")) {
						// A non-zero id means the question exists on the server and is edited; id
						// 0 means it is created.
						if (privateGroupQuestions != null && privateGroupQuestions.getId() != 0) {
							mViewModel.calleditQuestionAPI(privateGroupQuestions);
						} else {
							mViewModel.callcreateQuestionAPI(privateGroupQuestions);
						}
						dialog.dismiss();
					} else {
						// Rebuilds options from the visible rows. The send goes ahead when at
						// least one row exists or the option input holds text, and non-empty
						// pending text is added as one more option with no id. Otherwise the
						// dialog stays open.
						options.clear();
						changeView(mContainerView, null);
						if (options.size() > 0 || ValidationUtils.isValidString(edt_write_an_option, ResourceUtils.getString(PrivateGroupMemberQuestionsActivity.this, R.string.write_an_option))) {
							if(!edt_write_an_option.getText().toString().isEmpty()) {
								PrivateGroupQuestions.OptionsModel item = new PrivateGroupQuestions.OptionsModel();
								item.setOption(edt_write_an_option.getText().toString());
								options.add(item);
							}
							// Passes a copy, so later clearing of the shared options list cannot
							// empty the question's own options.
							privateGroupQuestions.setOptions(new ArrayList<>(options));
							if (privateGroupQuestions != null && privateGroupQuestions.getId() != 0) {
								mViewModel.calleditQuestionAPI(privateGroupQuestions);
							} else {
								mViewModel.callcreateQuestionAPI(privateGroupQuestions);
							}
							dialog.dismiss();
						}
					}
				}
			}
		});

		dialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes without sending; any in-place changes to the question only happen on
				// send.
				dialog.cancel();
			}
		});

		dialog.show();
	}

	// Walks the option rows, shows the radio button or checkbox for the selected type and collects the option texts into options
	private void changeView(LinearLayout mContainerView, ConstraintLayout mConstsaintsView) {
		// Callers pass exactly one non-null layout, and the recursion keeps to that rule, so the
		// other parameter is only read when the first is null.
		int childCount = 0;
		if(mContainerView != null)
			childCount = mContainerView.getChildCount();
		else
			childCount = mConstsaintsView.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView;
			if (mContainerView != null)
				childView = mContainerView.getChildAt(i);
			else
				childView = mConstsaintsView.getChildAt(i);
			// Recursing into nested layouts reaches the checkbox, radio button and text inside
			// each option row.
			if (childView instanceof LinearLayout) {
				changeView((LinearLayout) childView, null);
			} else
			if (childView instanceof ConstraintLayout) {
				changeView(null, (ConstraintLayout) childView);
			} else if (childView instanceof RadioButton) {
				RadioButton rdRadioButton = (RadioButton) childView;

				if (optionSelect.equalsIgnoreCase("MULTIPLECHOICES")) {
					rdRadioButton.setVisibility(View.VISIBLE);
				} else {
					rdRadioButton.setVisibility(View.GONE);
				}
			} else if (childView instanceof CheckBox) {
				CheckBox cbCheckbox = (CheckBox) childView;

				if (optionSelect.equalsIgnoreCase("CHECKBOXES")) {
					cbCheckbox.setVisibility(View.VISIBLE);
				} else {
					cbCheckbox.setVisibility(View.GONE);
				}
			} else if (childView instanceof CustomTextView) {
				CustomTextView mTextView = (CustomTextView) childView;
				PrivateGroupQuestions.OptionsModel item = new PrivateGroupQuestions.OptionsModel();

				// The tag holds the option id set by inflateWriteOptionRow; "0" marks a new
				// option, so its id is left unset, for example tag 7 gives an option with id 7.
				if (!mTextView.getTag().toString().equalsIgnoreCase("0"))
					item.setId((Integer) mTextView.getTag());
				item.setOption(mTextView.getText().toString());

				// Only text views add to options, so each row contributes one option in on-screen
				// order.
				options.add(item);
			}
		}
	}

	private void inflateWriteOptionRow(String text, LinearLayout mContainerView,
									   LinearLayout write_an_option_lin,
									   CustomEditText edt_write_an_option, int id) {
		final View rowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_write_an_option, null);
		AppCompatImageView imgCross = rowView.findViewById(R.id.imgCross);
		// "CHECKBOXES" shows the row's checkbox; every other type, "WRITTEN" included, shows the
		// radio button.
		if (optionSelect.equalsIgnoreCase("CHECKBOXES")) {
			rowView.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
		} else {
			rowView.findViewById(R.id.radio).setVisibility(View.VISIBLE);
		}
		CustomTextView write_an_option_txt = rowView.findViewById(R.id.write_an_option_txt);
		// Stores the option id as an Integer tag so changeView can read it back when the options
		// are collected.
		write_an_option_txt.setTag(id);
		write_an_option_txt.setText(text);
		imgCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				((LinearLayout) mContainerView).removeView(rowView);
				totaloption -= 1;
				write_an_option_lin.setVisibility(View.VISIBLE);
				edt_write_an_option.setVisibility(View.VISIBLE);
			}
		});
		mContainerView.addView(rowView);
	}

	/**
	 * Returns false at the first unanswered question. Written answers need text, multiple choice
	 * needs a non-empty option id, and checkboxes need at least one option with a non-zero
	 * optionId; other types pass. A null list becomes an empty one, which counts as fully
	 * answered.
	 */
	private boolean validateQuestions(){
		if(mList == null){
			mList = new ArrayList<>();
		}
		for(PrivateGroupQuestions item : mList){
			if(item.getType().equalsIgnoreCase("WRITTEN")){
				if(item.getText().toString().isEmpty()){
					return false;
				}
			} else if(item.getType().equalsIgnoreCase("MULTIPLECHOICES")){
				if(item.getOptionId().toString().isEmpty()){
					return false;
				}
			} else if(item.getType().equalsIgnoreCase("CHECKBOXES")){
				List<PrivateGroupQuestions.OptionsModel> selectedList = item.getOptions().stream()
						.filter(e -> e.getOptionId() != 0)
						.collect(Collectors.toList());

				if(selectedList.size() <= 0){
					return false;
				}

			}
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.txtSendRequest:
				if(validateQuestions()){
					// Sends the same list the adapter shows, carrying whatever answers the rows
					// stored on its items.
					mViewModel.callanswerQuestionAPI(groupId, mList);
				} else {
					showAlertMessage("Please answer all the questions.");
				}
				break;
			case R.id.txtCancelRequest:
				finish();
				break;
			case R.id.createQuestion:
				// Clearing the remembered question makes the dialog open in create mode, with an
				// empty header and the written type.
				privateGroupQuestions = null;
				createQuestionDialog(PrivateGroupMemberQuestionsActivity.this);
				break;
		}

	}

	@Override
	public void enableDisableView(boolean enable) {

	}
}
