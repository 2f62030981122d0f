package VelnoRo;

import java.util.List;

/**
 * <p>SMServer[1-N] -> SMGW  </p>
 */

public class SendSingleReq 
{
    /**
     * Leaves every field at its default: zero for the integers and null for the strings, arrays,
     * list and error code.
     */
    public SendSingleReq() 
    {
    	
    }
    
    /** 
     * get NErrorCode value 
     * @return ErrorCode 
     */
    public ErrorCode getNErrorCode() 
    {
        return nErrorCode;
    }
    
	/** 
	 * set NErrorCode value 
	 * @param code 
	 */
	public void setNErrorCode(ErrorCode code) 
	{
		  nErrorCode = code;
	}
	
	/**
	 * get NFormat Value
	 * @return NFormat
	 */
	public int getNMsgFormat()
	{
		  return nMsgFormat;
	}
	
	/**
	 * set NFormat value 
	 * @param format
	 */
	public void setNMsgFormat(int format) 
	{
		  nMsgFormat = format;
	}
	
	/**
	 * get NMsgLen Value
	 * @return int
	 */
	public int getNMsgLen()
	{
		  return nMsgLen;
	}
	
	/**
	 * set NMsgLen value 
	 * @param len
	 */
	public void setNMsgLen(int len) 
	{
		  // The length is kept apart from the content and is never checked against it, so the
		  // caller must keep the two consistent.
		  nMsgLen = len;
	}
	
	/**
	 * get NMsgLevel Value
	 * @return int
	 */
	public int getNMsgLevel()
	{
		  return nMsgLevel;
	}
	
	/**
	 * set NMsgLevel value 
	 * @param level
	 */
	public void setNMsgLevel( int level ) 
	{
		  nMsgLevel = level;
	}
	
	/**
	 * get NMsgType Value
	 * @return int
	 */
	public int getNMsgType()
	{
		  return nMsgType;
	}
	
	/**
	 * set NMsgType value 
	 * @param type
	 */
	public void setNMsgType( int type ) 
	{
		  nMsgType = type;
	}
	
	/**
	 * get nNeedReport Value
	 * @return int
	 */
	public int getNNeedReport()
	{
		  return nNeedReport;
	}
	
	/**
	 * set nNeedReport value 
	 * @param report
	 */
	public void setNNeedReport( int report ) 
	{
		  nNeedReport = report;
	}
	
	/**
	 * get SAtTime value
	 * @return String
	 */
	public String getSAtTime()
	{
		  return sAtTime;
	}
	
	/**
	 * set sAtTime value 
	 * @param time
	 */
	public void setSAtTime( String time ) 
	{
		  sAtTime = time;
	}
	
	/**
	 * get sChargeTermID value
	 * @return String
	 */
	public String getSChargeTermID()
	{
		  return sChargeTermID;
	}
	
	/**
	 * set sChargeTermID value 
	 * @param id
	 */
	public void setSChargeTermID( String id ) 
	{
		  sChargeTermID = id;
	}
	
	/**
	 * get sDestTermID value
	 * @return String
	 */
	public String getSDestTermID()
	{
		  // Unlike the batch request, this holds a single destination as one string.
		  return sDestTermID;
	}
	
	/**
	 * set sDestTermID value 
	 * @param id
	 */
	public void setSDestTermID( String id ) 
	{
		  sDestTermID = id;
	}
	
	/**
	 * get sFeeCode value
	 * @return String
	 */
	public String getSFeeCode()
	{
		  return sFeeCode;
	}
	
	/**
	 * set sFeeCode value 
	 * @param code
	 */
	public void setSFeeCode( String code ) 
	{
		  sFeeCode = code;
	}
	
	/**
	 * get sFeeType value
	 * @return String
	 */
	public String getSFeeType()
	{
		  return sFeeType;
	}
	
	/**
	 * set sFeeType value 
	 * @param type
	 */
	public void setSFeeType( String type ) 
	{
		  sFeeType = type;
	}
	
	/**
	 * get sFixedFee value
	 * @return String
	 */
	public String getSFixedFee()
	{
		  return sFixedFee;
	}
	
	/**
	 * set sFixedFee value 
	 * @param fixedFee
	 */
	public void setSFixedFee( String fixedFee ) 
	{
		  sFixedFee = fixedFee;
	}
	
	/**
	 * get sMsgContent value
	 * @return byte[]
	 */
	public byte[] getSMsgContent()
	{
		  return sMsgContent;
	}
	
	/**
	 * set sMsgContent value 
	 * @param content
	 */
	public void setSMsgContent( byte[] content ) 
	{
		  // Keeps the caller's array without copying it, so later changes to that array change
		  // this request.
		  sMsgContent = content;
	}
	
	/**
	 * get sMsgID value
	 * @return SmgpMsgID
	 */
	public SmgpMsgID getSMsgID()
	{
		  return sMsgID;
	}
	
	/**
	 * set SMsgID value 
	 * @param iD
	 */
	public void setSMsgID( SmgpMsgID iD ) 
	{
		  sMsgID = iD;
	}
	
	/**
	 * get sReplyPath value
	 * @return String
	 */
	public String getSReplyPath()
	{
		  return sReplyPath;
	}
	
	/**
	 * set SReplyPath value 
	 * @param path
	 */
	public void setSReplyPath( String path ) 
	{
		sReplyPath = path;
	}
	
	/**
	 * get sServiceID value
	 * @return String
	 */
	public String getSServiceID()
	{
		  return sServiceID;
	}
	
	/**
	 * set SServiceID value 
	 * @param id
	 */
	public void setSServiceID( String id ) 
	{
		  sServiceID = id;
	}
	
	/**
	 * get sValidTime value
	 * @return String
	 */
	public String getSValidTime()
	{
		  return sValidTime;
	}
	
	/**
	 * set sValidTime value 
	 * @param time
	 */
	public void setSValidTime( String time ) 
	{
		  sValidTime = time;
	}
	
	/**
     * get TLVPackageList
     * @return List<TLVPackage>
     */
    public List<TLVPackage> getTlvPackageList()
    {
		return tlvPackageList;
	}

    /**
     * set TLVPackageList
     * @param tlvPackageList
     */
	public void setTlvPackageList(List<TLVPackage> tlvPackageList)
	{
		// Keeps the caller's list itself; null is accepted, and later changes to that list show up
		// here.
		this.tlvPackageList = tlvPackageList;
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
    private String sDestTermID;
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
