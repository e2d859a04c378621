/*
 * Holds one comment record in mutable fields, each with its own setter and getter and no
 * validation. The issue time is kept twice, as text and as a long, and nothing here keeps the two
 * in step.
 */
package DataForm;

public class CommentForm {
    /**
     * Strings start empty, so getters return "" instead of null until a setter stores another
     * value.
     */
    private String UserID = "",UserName = "",Content = "",IssueTime = "";
    private long IssueTimeC = 0;
    private int Praise = 0;
    public void setUserName(String UserName){this.UserName = UserName;}
    /**
     * Reads the UserName field; getId below likewise reads UserID.
     */
    public String getName(){return this.UserName;}
    public void setContent(String Content){this.Content = Content;}
    public void setUserID(String UserID){this.UserID = UserID;}
    public void setIssueTime(String IssueTime){this.IssueTime = IssueTime;}
    public void setIssueTimeC(long IssueTimeC){this.IssueTimeC = IssueTimeC;}
    public void setPraise(int Praise){this.Praise = Praise;}
    public String getContent(){return this.Content;}
    public String getId(){return this.UserID;}
    public String getIssueTime(){return this.IssueTime;}
    public int getPraise(){return this.Praise;}
    public long getIssueTimeC(){return this.IssueTimeC;}
}
