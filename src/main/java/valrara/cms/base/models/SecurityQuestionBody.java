/*
 * A question id paired with the answer text.
 */
package valrara.cms.base.models;

public class SecurityQuestionBody {
    public Integer QuestionID;
    public String Answer;
}
