/*
 * Mutable bean for one notice. Every field has a matching getter and setter, which lets a
 * bean-style JSON parser fill it by property name.
 */
package DataForm;

/**
 * 系统公告 {"ID","Title","Content","TitmeC"(毫秒)}
 */
public class NoticeMessage {

    private String ID;
    private String Title;
    private String Content;
    private long TitmeC;//发布时间

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getTitmeC() {
        return TitmeC;
    }

    public void setTitmeC(long titmeC) {
        TitmeC = titmeC;
    }
}
