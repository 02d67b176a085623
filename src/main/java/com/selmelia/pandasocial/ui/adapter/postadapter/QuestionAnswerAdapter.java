/*
 * Lists a private group's membership questions and records answers in place. A "WRITTEN" question
 * gets a text box, "CHECKBOXES" gets one check box per option, and any other type gets one radio
 * button per option. Answers are written straight into the PrivateGroupQuestions objects of the
 * list passed in, so the activity can read them back from that same list. The isEnabled flag given
 * at construction turns every input on or off. When it is on, the row menu is hidden. Otherwise
 * the menu offers edit and delete, which call back into the hosting activity.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.pandapost.PrivateGroupQuestions;
import com.selmelia.pandasocial.ui.activity.pandapost.PrivateGroupMemberQuestionsActivity;
import com.selmelia.pandasocial.utils.AlertDialogUtils;

import java.util.List;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.ViewHolder> {

    private static String TAG = "QuestionAnswerAdapter";
    private Context context;
    private List<PrivateGroupQuestions> mList;
    /**
     * Set only in the constructor and read when each holder is created and bound, so every row
     * shares one value.
     */
    private Boolean isEnabled = false;
    private PrivateGroupMemberQuestionsActivity privateGroupMemberQuestionsActivity;


    /**
     * The activity serves both as the Context for views and as the target for edit and delete
     * callbacks.
     */
    public QuestionAnswerAdapter(PrivateGroupMemberQuestionsActivity context, List<PrivateGroupQuestions> mList, Boolean isEnabled) {
        this.context = context;
        this.privateGroupMemberQuestionsActivity = context;
        this.mList = mList;
        this.isEnabled = isEnabled;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_answer_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is passed so the row can number itself.
        holder.onBindView(mList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView questionNbrtxt, questiontxt;
        private CustomEditText edtDesc;
        private LinearLayout check_radio_lin;
        private RadioGroup radioGroup;
        private AppCompatImageView postmenu;
        /**
         * Keeps the watcher from the last bind so it can be detached before this holder shows
         * another question.
         */
        private TextWatcher descWatcher;

        public ViewHolder(View view) {
            super(view);

            questionNbrtxt = (CustomTextView) view.findViewById(R.id.questionNbrtxt);
            questiontxt = (CustomTextView) view.findViewById(R.id.questiontxt);
            edtDesc = (CustomEditText) view.findViewById(R.id.edtDesc);
            postmenu = view.findViewById(R.id.postmenu);

            check_radio_lin = (LinearLayout) view.findViewById(R.id.check_radio_lin);
            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            // Clears any option views the layout itself declares before options are built per
            // bind.
            check_radio_lin.removeAllViews();
            radioGroup.removeAllViews();
            edtDesc.setEnabled(isEnabled);
            radioGroup.setEnabled(isEnabled);

        }

        public void onBindView(PrivateGroupQuestions privateGroupQuestions, int pos) {
            // Copies the question's id into questionId on every bind.
            privateGroupQuestions.setQuestionId(privateGroupQuestions.getId());
            // Numbering starts at 1, so position 0 shows "Question 1".
            questionNbrtxt.setText(String.format("Question %d", + (pos+1)));
            questiontxt.setText(privateGroupQuestions.getQuestion());

            // The old watcher must come off before setText. If it stayed, it would copy this
            // question's text into the previously bound question's model.
            if (descWatcher != null)
                edtDesc.removeTextChangedListener(descWatcher);
            // A rebound row shows the answer the model holds.
            edtDesc.setText(privateGroupQuestions.getText());
            descWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit writes the whole current text into the model, so the list always
                    // holds the latest answer.
                    privateGroupQuestions.setText(edtDesc.getText().toString());
                }
            };
            edtDesc.addTextChangedListener(descWatcher);

            if (privateGroupQuestions.getType().equalsIgnoreCase("WRITTEN")) {
                edtDesc.setVisibility(View.VISIBLE);
                check_radio_lin.setVisibility(View.GONE);

            } else {
                edtDesc.setVisibility(View.GONE);
                check_radio_lin.setVisibility(View.VISIBLE);
                // Removes the option views from an earlier bind so a recycled row does not pile up
                // buttons from several questions.
                check_radio_lin.removeAllViews();
                radioGroup.removeAllViews();

                for (PrivateGroupQuestions.OptionsModel optionsModel : privateGroupQuestions.getOptions()) {

                    if (privateGroupQuestions.getType().equalsIgnoreCase("CHECKBOXES")) {
                        CheckBox cb = new CheckBox(new ContextThemeWrapper(context, R.style.RadioButtonStyleQuestion));
                        cb.setEnabled(isEnabled);
                        cb.setText(optionsModel.getOption());
                        cb.setTextColor(context.getColor(R.color.secondary_color));
                        check_radio_lin.addView(cb);
                        // The checked state comes from a non-zero optionId. It is set before the
                        // listener is attached, so the initial state writes nothing.
                        cb.setChecked(optionsModel.getOptionId() != 0);

                        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Each option stores its own selection. Checking option id 7 sets
                                // its optionId to 7, and unchecking sets it back to 0, which the
                                // bind above reads as unchecked.
                                if (b) {
                                    optionsModel.setOptionId(optionsModel.getId());
                                } else {
                                    optionsModel.setOptionId(0);
                                }
                            }
                        });

                    } else{
                        //RadioButton
                        final RadioButton radioButton = new RadioButton(new ContextThemeWrapper(context, R.style.RadioButtonStyleQuestion));
                        radioButton.setText(optionsModel.getOption());
                        radioButton.setTextColor(context.getColor(R.color.secondary_color));
                        radioButton.setEnabled(isEnabled);
                        // Adding the buttons to the RadioGroup makes them mutually exclusive
                        // within the question.
                        radioGroup.addView(radioButton);
                        // The question holds the chosen option id as a string. Option id 12 is
                        // checked when getOptionId() returns "12".
                        radioButton.setChecked(Integer.toString(optionsModel.getId()).equals(privateGroupQuestions.getOptionId()));
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Only the check event is recorded. When another button is picked,
                                // its own check overwrites the question's optionId.
                                if (isChecked) {
                                    privateGroupQuestions.setOptionId(Integer.toString(optionsModel.getId()));
                                }
                            }
                        });
                    }

                }

            }


            // Since isEnabled never changes, the menu is never hidden and then shown again on the
            // same holder, and no reset is needed.
            if (isEnabled)
                postmenu.setVisibility(View.GONE);

            postmenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The PopupMenu supplies only a menu inflater. The menu that is shown is built
                    // in a MenuBuilder and displayed by MenuPopupHelper, anchored to the tapped
                    // icon.
                    PopupMenu popupMenu = new PopupMenu(context.getApplicationContext(), postmenu);

                    MenuBuilder menuBuilder = new MenuBuilder(context);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_copy, menuBuilder);
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);

                    // The copy item is relabelled "Edit", and its id routes to
                    // editPrivateGroupQuestions.
                    menuBuilder.findItem(R.id.msgCopy).setTitle("Edit");
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(@NonNull MenuBuilder menuBuilder, @NonNull MenuItem menuItem) {
                            switch (menuItem.getItemId()) {

                                case R.id.msgCopy:
                                    privateGroupMemberQuestionsActivity.editPrivateGroupQuestions(privateGroupQuestions);
                                    break;
                                case R.id.msgDelete:
                                    // Delete asks for confirmation first. Only the Yes button
                                    // calls the activity's delete.
                                    AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to delete this question?", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            privateGroupMemberQuestionsActivity.deletePrivateGroupQuestions(privateGroupQuestions);
                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    });
                                    break;
                            }

                            return false;
                        }

                        @Override
                        public void onMenuModeChange(@NonNull MenuBuilder menuBuilder) {

                        }
                    });

                    optionsMenu.show();


                }
            });

        }

    }


}
