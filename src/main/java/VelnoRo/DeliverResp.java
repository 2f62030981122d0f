package VelnoRo;

/**
 * Plain holder for one MO message or status report delivered by the gateway; every setter stores
 * the reference it is given, so arrays are shared with the caller and nothing is validated.
 */
public class DeliverResp {
	
	/***********************************
	 * 字段定义 ： DeliverResp 域
	 ***********************************/
	// 消息标识
    private byte[] sMsgID;
    
    // 消息格式 0 ：ASCII
    //          3 ：短信写卡操作
    //          4 ：二进制信息
    //         15 ：GB汉字 
    private int nMsgFormat;	
    
    // 接收短信的手机号，手机号码前均加“86“国别标志
    private String sSrcTermID;
    
    // 是否为状态报告 0 ：非状态报告
    //			   1 ：状态报告
    private int nIsReport;	
    
    // 消息长度
    private int nMsgLen;
    
    // 消息内容
    private byte[] sMsgContent;
    
    // 发送短信的用户的手机号，手机号码前均加“86“国别标志
    private String sDestTermID;
	
    // 短信收到时间
    private String sRecvTime;  //xxxx-xx-xx


    /***********************************
     * 接口定义 ：DeliverResp 接口
     ***********************************/
    /*---------------------------------
     * Function: SetMsgID
     *			 设置MsgID
     * Input   : Msgid
     * Output  : 无
     *--------------------------------*/
    public void SetMsgID(byte[] Msgid) 
	{
    	// Stored as given, with no length check; a later change to the caller's array shows
    	// through GetMsgID.
    	sMsgID = Msgid;
    }

    /*---------------------------------
     * Function: GetMsgID
     *			 返回MsgID
     * Input   : 无
     * Output  : MsgID
     *--------------------------------*/
     public byte[] GetMsgID() 
	 {
         return sMsgID;
     }

     /*---------------------------------
      * Function: SetMsgFormat
      *			 设置消息格式
      * Input   : msgformat
      * Output  : 无
      *--------------------------------*/
     public void SetMsgFormat(int msgformat) 
	 {
    	 // Not checked against the documented 0, 3, 4 and 15 codes; any int is kept.
    	 nMsgFormat = msgformat;
     }

     /*---------------------------------
      * Function: GetMsgFormat
      *			 返回消息格式
      * Input   : 无
      * Output  : nMsgFormat
      *--------------------------------*/
     public int GetMsgFormat() 
	 {
         return nMsgFormat;
     }

     /*---------------------------------
      * Function: SetSrcTermID
      *			 设置接收者的手机号
      * Input   : SrcTermID
      * Output  : 无
      *--------------------------------*/
     public void SetSrcTermID(String SrcTermID) 
	 {
    	 sSrcTermID = SrcTermID;
     }

     /*---------------------------------
      * Function: GetSrcTermID
      *			 返回接收者的手机号
      * Input   : 无
      * Output  : sSrcTermID
      *--------------------------------*/
     public String GetSrcTermID() 
	 {
         return sSrcTermID;
     }

     /*---------------------------------
      * Function: SetIsReport
      *			 设置是否为状态报告
      * Input   : isreport
      * Output  : 无
      *--------------------------------*/
     public void SetIsReport(int isreport) 
	 {
    	 // Any int is accepted; only 0 and 1 carry the documented meaning.
    	 nIsReport = isreport;
     }

     /*---------------------------------
      * Function: GetIsReport
      *			 返回是否为状态报告
      * Input   : 无
      * Output  : nIsReport
      *--------------------------------*/
     public int GetIsReport() 
	 {
         return nIsReport;
     }

     /*---------------------------------
      * Function: SetMsgLen
      *			 设置消息内容长度
      * Input   : msglen
      * Output  : 无
      *--------------------------------*/
     public void SetMsgLen(int msglen) 
	 {
    	 // Kept apart from the content array and never compared with its length, so the two can
    	 // disagree.
    	 nMsgLen = msglen;
     }

     /*---------------------------------
      * Function: GetMsgLen
      *			 返回消息内容长度
      * Input   : 无
      * Output  : nMsgLen
      *--------------------------------*/
     public int GetMsgLen() 
	 {
         return nMsgLen;
     }

     /*---------------------------------
      * Function: SetMsgContent
      *			 设置消息内容
      * Input   : MsgContent
      * Output  : 无
      *--------------------------------*/
     public void SetMsgContent(byte[] MsgContent) 
	 {
    	 // Raw bytes whose encoding follows the message format field; no decoding is done here.
    	 sMsgContent = MsgContent;
     }

     /*---------------------------------
      * Function: GetMsgContent
      *			 返回消息内容
      * Input   : 无
      * Output  : sMsgContent
      *--------------------------------*/
     public byte[] GetMsgContent() 
	 {
         // Returns the stored array itself, so a caller that edits it edits this object.
         return sMsgContent;
     }

     /*---------------------------------
      * Function: SetDestTermID
      *			 设置发送者的手机号
      * Input   : DestTermID
      * Output  : 无
      *--------------------------------*/
     public void SetDestTermID(String DestTermID) 
	 {
    	 sDestTermID = DestTermID;
     }

     /*---------------------------------
      * Function: GetDestTermID
      *			 返回发送者的手机号
      * Input   : 无
      * Output  : sDestTermID
      *--------------------------------*/
     public String GetDestTermID() 
	 {
         return sDestTermID;
     }

     /*---------------------------------
      * Function: SetRecvTime
      *			 设置短信收到的时间
      * Input   : RecvTime
      * Output  : 无
      *--------------------------------*/
     public void SetRecvTime(String RecvTime) 
	 {
    	 sRecvTime = RecvTime;
     }

     /*---------------------------------
      * Function: GetRecvTime
      *			 返回短信收到的时间
      * Input   : 无
      * Output  : sRecvTime
      *--------------------------------*/
     public String GetRecvTime() 
	 {
         // Text as set, expected in the form shown on the field; not parsed here.
         return sRecvTime;
     }

}
