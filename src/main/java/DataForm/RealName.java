/*
 * Holds one user's record of user ID, user name, Name, ID number, phone, FiemName, FirmPost and
 * TitmeC, all strings starting empty, with a getter and setter for each.
 */
package DataForm;

public class RealName {
    /**
     * Fields have package access, not private, so other DataForm classes can read or change them
     * without going through the accessors.
     */
    String UserID = "";
    String UserName = "";
    String Name = "";
    String IDNumber = "";
    String PhoneNumber = "";
    String FiemName = "";
    String FirmPost = "";
    String TitmeC = "";
    /**
     * getId reads UserID, while getName reads Name rather than UserName; use getUserName for the
     * latter.
     */
    public String getId(){return UserID;}
    public void setUserID(String UserID){this.UserID = UserID;}
    public String getName(){return Name;}
    public String getPhoneNumber(){return PhoneNumber;}
    public String getUserName(){return UserName;}
    public String getFiemName(){return FiemName;}
    public String getFirmPost(){return FirmPost;}
    public String getIDNumber(){return IDNumber;}
    public String getTitmeC(){return TitmeC;}
    public void setTitmeC(String TitmeC){this.TitmeC = TitmeC;}
    public void setName(String Name){this.Name = Name;}
    public void setPhoneNumber(String PhoneNumber){this.PhoneNumber = PhoneNumber;}
    public void setUserName(String UserName){this.UserName = UserName;}
    public void setFiemName(String FiemName){this.FiemName = FiemName;}
    public void setFirmPost(String FirmPost){this.FirmPost = FirmPost;}
    public void setIDNumber(String IDNumber) {this.IDNumber = IDNumber;}
}
