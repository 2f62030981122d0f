package VelnoRo;

import java.util.List;

/**
 * Holds the fields of one send request addressed to several destinations; it only stores values
 * and checks none of them.
 */
public class SendBatchReq
{
    /**
     * @return ErrorCode
     */
    public ErrorCode getNErrorCode()
    {
        return nErrorCode;
    }
    
    /**
     * @param code
     * @return void
     */
    public void setNErrorCode(ErrorCode code)
    {
          nErrorCode = code;
    }
    
    /**
     * @return int
     */
    public int getNMsgFormat()
    {
        return nMsgFormat;
    }
    
    /**
     * @param format
     * @return void
     */
    public void setNMsgFormat(int format)
    {
          nMsgFormat = format;
    }
    
    /**
     * @return int
     */
    public int getNMsgLen()
    {
        return nMsgLen;
    }
    
    /**
     * @param len
     * @return void
     */
    public void setNMsgLen(int len)
    {
          // The length is stored apart from the content and is never compared with the content
          // array, so the caller must keep the two consistent.
          nMsgLen = len;
    }
    
    /**
     * @return int
     */
    public int getNMsgLevel()
    {
        return nMsgLevel;
    }
    
    /**
     * @param level
     * @return void
     */
    public void setNMsgLevel(int level)
    {
          nMsgLevel = level;
    }
    
    /**
     * @return int
     */
    public int getNMsgType()
    {
        return nMsgType;
    }
    
    /**
     * @param type
     * @return void
     */
    public void setNMsgType(int type)
    {
          nMsgType = type;
    }
    
    /**
     * @return int
     */
    public int getNNeedReport()
    {
        return nNeedReport;
    }
    
    /**
     * @param report
     * @return void
     */
    public void setNNeedReport(int report)
    {
          nNeedReport = report;
    }
    
    /**
     * @return String
     */
    public String getSAtTime()
    {
        return sAtTime;
    }
    
    /**
     * @param time
     * @return void
     */
    public void setSAtTime(String time)
    {
          sAtTime = time;
    }
    
    /**
     * @return String
     */
    public String getSChargeTermID()
    {
        return sChargeTermID;
    }
    
    /**
     * @param id
     * @return void
     */
    public void setSChargeTermID(String id)
    {
          sChargeTermID = id;
    }
    
    /**
     * @return String[]
     */
    public String[] getSDestTermID()
    {
        // Returns the stored array itself, so changes made by a caller are seen by this request.
        return sDestTermID;
    }
    
    /**
     * @param id
     * @return void
     */
    public void setSDestTermID(String[] id)
    {
          // Keeps the caller's array without copying it; null and empty arrays are accepted as
          // given.
          sDestTermID = id;
    }
    
    /**
     * @return String
     */
    public String getSFeeCode()
    {
        return sFeeCode;
    }
    
    /**
     * @param code
     * @return void
     */
    public void setSFeeCode(String code)
    {
          sFeeCode = code;
    }
    
    /**
     * @return String
     */
    public String getSFeeType()
    {
        return sFeeType;
    }
    
    /**
     * @param type
     * @return void
     */
    public void setSFeeType(String type)
    {
          sFeeType = type;
    }
    
    /**
     * @return String
     */
    public String getSFixedFee()
    {
        return sFixedFee;
    }
    
    /**
     * @param fixedFee
     * @return void
     */
    public void setSFixedFee(String fixedFee)
    {
          sFixedFee = fixedFee;
    }
    
    /**
     * @return byte[]
     */
    public byte[] getSMsgContent()
    {
        return sMsgContent;
    }
    
    /**
     * @param content
     * @return void
     */
    public void setSMsgContent(byte[] content)
    {
          // Keeps the caller's array without copying it, so later changes to that array change
          // this request.
          sMsgContent = content;
    }
    
    /**
     * @return SmgpMsgID
     */
    public SmgpMsgID getSMsgID()
    {
        return sMsgID;
    }
    
    /**
     * @param iD
     * @return void
     */
    public void setSMsgID(SmgpMsgID iD)
    {
          sMsgID = iD;
    }
    
    /**
     * @return String
     */
    public String getSReplyPath()
    {
        return sReplyPath;
    }
    
    /**
     * @param path
     * @return void
     */
    public void setSReplyPath(String path)
    {
          sReplyPath = path;
    }
    
    /**
     * @return String
     */
    public String getSServiceID()
    {
        return sServiceID;
    }
    
    /**
     * @param id
     * @return void
     */
    public void setSServiceID(String id)
    {
          sServiceID = id;
    }
    
    /**
     * @return String
     */
    public String getSValidTime()
    {
        return sValidTime;
    }
    
    /**
     * @param time
     * @return void
     */
    public void setSValidTime(String time)
    {
          sValidTime = time;
    }
    
    /**
     * @return List<TLVPackage>
     */
    public List<TLVPackage> getTlvPackageList()
    {
        return tlvPackageList;
    }
    
    /**
     * @param list
     * @return void
     */
    public void setTlvPackageList(List<TLVPackage> list)
    {
        // Keeps the caller's list itself; null is accepted, and later changes to that list show up
        // here.
        tlvPackageList = list;
    }
    
    /**
     * Integer fields default to zero and reference fields to null until their setters are called.
     */
    private int nMsgType;
    private int nNeedReport;
    private int nMsgLevel;
    private String sServiceID;
    private int nMsgFormat;
    private String sFeeType;
    private String sFeeCode;
    private String sFixedFee;
    private String sValidTime;
    private String sAtTime;
    private String sChargeTermID;
    private String[] sDestTermID;
    private String sReplyPath;
    private int nMsgLen;
    private byte[] sMsgContent;
    private SmgpMsgID sMsgID;
    /**
     * Error code slot that the caller hands in and reads back; this class never sets it on its
     * own.
     */
    private ErrorCode nErrorCode;
    //TLV 参数
    private List<TLVPackage> tlvPackageList;
}
