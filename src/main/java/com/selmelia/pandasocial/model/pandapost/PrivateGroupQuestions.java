package com.selmelia.pandasocial.model.pandapost;

import java.util.List;

/**
 * A membership question of a private group (type "WRITTEN", "MULTIPLECHOICES" or "CHECKBOXES")
 * and, when answered, the answer: questionId names the question, text is a written answer and
 * optionId the chosen option of a multiple choice.
 */
public class PrivateGroupQuestions {

    private int id;
    private Integer questionId;
    private Integer groupId;
    private String question;
    private String type;
    private List<OptionsModel> options;
    private String optionId = "";
    private String text = "";
    private String answerText;

    public int getId() {
        return id;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<OptionsModel> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsModel> options) {
        this.options = options;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnswerText() {
        return answerText;
    }

    /**
     * An option of a question. id is null for an option not saved yet (getId gives 0, the mark
     * of a new option in the question form). optionId is the id of a
     * ticked check box and 0 otherwise; isSelected marks the options a member chose.
     */
    public static class OptionsModel {

        private Integer id;
        private String option;
        private int optionId;
        private boolean isSelected;

        public int getId() {
            return id == null ? 0 : id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public int getOptionId() {
            return optionId;
        }

        public void setOptionId(int optionId) {
            this.optionId = optionId;
        }

        public boolean getIsSelected() {
            return isSelected;
        }
    }
}
