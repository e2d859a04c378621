/*
 * Holds one posting's display data: company, position, city, work location, salary, contact
 * person, logo URL, a position count, and a date kept as a long alongside two text forms. Fields
 * are mutable, start empty or zero, and are set and read one at a time without checks.
 */
package DataForm;

public class InviteMessage {
    /**
     * freDateStr and freDateStr2 are separate strings; nothing here derives either of them from
     * freDate, so callers must set all three to keep them consistent.
     */
    private String salaryStr = "",contactPerson = "",comName = "",freDateStr = "",freDateStr2 = "";
    private long freDate = 0;
    private String posName = "";
    private String smallLogoUrl = "";
    private String cityName = "",workLocationStr = "";
    /**
     * posNum has two setters, setposNum and setPosNum, and both write this field, so whichever is
     * called last wins.
     */
    private long posNum = 0;

    public void setposNum(long posNum){this.posNum = posNum;}
    public void setCityName(String cityName){this.cityName = cityName;}
    public void setComName(String comName){this.comName = comName;}
    public void setContactPerson(String contactPerson){this.contactPerson = contactPerson;}
    public void setFreDate(long freDate){this.freDate = freDate;}
    public void setFreDateStr(String freDateStr){this.freDateStr = freDateStr;}
    public void setFreDateStr2(String freDateStr2){this.freDateStr2 = freDateStr2;}
    public void setPosName(String posName){this.posName = posName;}
    public void setPosNum(long posNum){this.posNum = posNum;}
    public void setSalaryStr(String salaryStr){this.salaryStr = salaryStr;}
    public void setSmallLogoUrl(String smallLogoUrl){this.smallLogoUrl = smallLogoUrl;}
    public void setWorkLocationStr(String workLocationStr){this.workLocationStr = workLocationStr;}

    public String getCityName(){return this.cityName;}
    public String getComName(){return this.comName;}
    public String getContactPerson(){return this.contactPerson;}
    /**
     * Returns the raw long as stored; any formatting sits only in the two string fields.
     */
    public long getFreDate(){return this.freDate;}
    public String getFreDateStr(){return this.freDateStr;}
    public String getFreDateStr2(){return this.freDateStr2;}
    public String getPosName(){return this.posName;}
    public long getPosNum(){return this.posNum;}
    public String getSalaryStr(){return this.salaryStr;}
    public String getSmallLogoUrl(){return this.smallLogoUrl;}
    public String getWorkLocationStr(){return this.workLocationStr;}
}
