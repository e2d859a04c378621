/*
 * Holds one user's profile and account data in mutable fields: an int id, Gold, Integral and a
 * count of inform messages, and strings such as name, age, phone, RealName, InviteID and
 * Occupation. Each field has its own setter and getter, with no checks on the values.
 */
package DataForm;

public class UserMessage {
    /**
     * The id is an int here, while CommentForm, RealName and TiXianMessage keep UserID as a
     * String, so moving an ID between them needs a conversion.
     */
    private int id = 0;
    private String Name = "";
    /**
     * age is a string, so it is never parsed or range-checked here.
     */
    private String age = "";
    private String qianming = "";
    private String Datum = "";
    private String VerificationEdit = "";
    private String Phone = "";
    private int Gold = 0;
    private String Jibie = "";
    private String socket = "";
    /**
     * Inside this class a bare RealName in an expression means this String field, not the
     * DataForm.RealName class, because Java resolves the variable name first.
     */
    private String RealName = "";
    private String InviteID = "";
    private int Integral = 0;
    private String Occupation = "";
    /**
     * Public unlike the other fields, so outside code can change it directly without calling
     * setInformMsgCount.
     */
    public int InformMsgCount = 0;

    public int getInformMsgCount() {
        return InformMsgCount;
    }

    public void setInformMsgCount(int informMsgCount) {
        InformMsgCount = informMsgCount;
    }

    public String getQianming() {
        return qianming;
    }

    public void setQianming(String qianming) {
        this.qianming = qianming;
    }

    public void setOccupation(String Occupation){this.Occupation = Occupation;}
    public String getOccupation(){return this.Occupation;}
    public int getId () {
        return id;
    }
    public String getName () {
        return Name;
    }
    public String getAge () {
        return age;
    }
    public String getSocket(){
        return socket;
    }
    public void setId (int id){
        this.id = id;
    }
    public void setName (String name){
        this.Name = name;
    }
    public void setAge (String age){
        this.age = age;
    }
    public void setSocket(String socket){
        this.socket = socket;
    }

    public void setIntegral(int Integral){this.Integral = Integral;}
    public int getIntegral(){return Integral;}

    public String getInviteID(){return InviteID;}
    public void setInviteID(String InviteID){this.InviteID = InviteID;}

    public void setRealName(String RealName){this.RealName = RealName;}
    public String getRealName(){return RealName;}

    public void setJibie(String Jibie){this.Jibie = Jibie;}
    public String getJibie(){return Jibie;}

    public void setGold(int Gold){this.Gold = Gold;}
    public int getGold(){return Gold;}

    public void setDatum(String Datum){this.Datum = Datum;}
    public void setPhone(String Phone){this.Phone = Phone;}
    public void setVerificationEdit(String VerificationEdit){this.VerificationEdit = VerificationEdit;}
    public String getPhone(){return Phone;}
    public String getDatum(){return Datum;}
    public String getVerificationEdit(){return VerificationEdit;}

}
