/*
 * Holds one record of AliAccount, AliName, time, money, user name, user ID and Num, all kept as
 * strings that start empty, with one setter and getter per field.
 */
package DataForm;

public class TiXianMessage {
    private String AliAccount = "",AliName = "";
    private String Time = "";
    /**
     * Money is kept as text, so no parsing, rounding or range check happens here.
     */
    private String Money = "";
    private String UserName = "",UserID = "";
    private String Num = "";
    public void setNum(String Num){this.Num = Num;}
    public String getNum(){return this.Num;}
    /**
     * Reads UserID; getName below reads UserName.
     */
    public String getId(){return this.UserID;}
    public void setUserID(String UserID){ this.UserID = UserID;}
    public void setUserName(String UserName){this.UserName = UserName;}
    public String getName(){return this.UserName;}
    public void setTime(String Time){this.Time = Time;}
    public void setAliAccount(String AliAccount){this.AliAccount = AliAccount;}
    public void setAliName(String AliName){this.AliName = AliName;}
    public void setMoney(String Money){this.Money = Money;}

    public String getTime(){return this.Time;}
    public String getAliAccount(){return this.AliAccount;}
    public String getAliName(){return this.AliName;}
    public String getMoney(){return this.Money;}
}
