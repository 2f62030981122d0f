/*
 * Exposes a blocking SMGP client API built on Synsocket. The send, deliver and active-test methods
 * return 0 on success and 1 on failure, and write failure details into the caller's ErrorCode.
 * Both send methods validate every request field in a fixed order, and the first failure wins.
 * They take the message body from the request or from a named file, and split it with LongMsgCut.
 * Each send call opens its own login, writes one SMGP_submit per piece and waits for that piece's
 * SUBMIT RESP before writing the next. SMGPDeliver instead reuses a static receive connection and
 * buffer across calls, and answers keep-alives until one DELIVER arrives.
 */
package VelnoRo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. Because the receive fields are static, every instance shares one
 * receive connection and buffer.
 */
public class UserInterface {

	/**
	 * The send fields are never used: each send opens a local connection of its own.
	 */
	private static Synsocket recv_comm = new Synsocket();
	/**
	 * Persists across SMGPDeliver calls together with recv_comm. SMGPDeliver resets its length to
	 * zero only just before making a new receive login.
	 */
	private static DataBuffer recv_buffer = new DataBuffer();
	
	private static Synsocket send_comm = new Synsocket();
	private static DataBuffer send_buffer = new DataBuffer();
	
	public UserInterface()
	{	
	}

	/**
	 * Delegates to GlobalVar and returns its code unchanged, passing err along.
	 */
	public int InitSMGPAPI(ErrorCode err)
	{
		return GlobalVar.InitSMGPAPI(err);
	}
	
	/**
	 * Same as the overload above, but passes ConfigFile through to GlobalVar's matching overload.
	 */
	public int InitSMGPAPI(String ConfigFile, ErrorCode err)
	{
		return GlobalVar.InitSMGPAPI(ConfigFile, err);
	}

	/**
	 * Validates the request, loads and splits the body, logs in on a fresh connection and submits
	 * each piece to one destination. It stops at the first failure, closing the connection if one
	 * is open.
	 */
	public int SMGPSendSingle(SendSingleReq sendSingleReq)
	{
		
		// All request fields are read up front. The checks below run in a fixed order, so only the
		// first problem found is reported.
		int nMsgType = sendSingleReq.getNMsgType();
		int nNeedReport = sendSingleReq.getNNeedReport();
		int nMsgLevel = sendSingleReq.getNMsgLevel();
		String sServiceID = sendSingleReq.getSServiceID();	
		int nMsgFormat = sendSingleReq.getNMsgFormat();
		String sFeeType = sendSingleReq.getSFeeType();
		String sFeeCode = sendSingleReq.getSFeeCode();
		String sFixedFee = sendSingleReq.getSFixedFee();
		String sValidTime = sendSingleReq.getSValidTime();	
		String sAtTime = sendSingleReq.getSAtTime();	
		String sChargeTermID = sendSingleReq.getSChargeTermID();
		String sDestTermID = sendSingleReq.getSDestTermID();
		String sReplyPath = sendSingleReq.getSReplyPath();
		int nMsgLen = sendSingleReq.getNMsgLen();
		byte[] sMsgContent = sendSingleReq.getSMsgContent();	
		SmgpMsgID sMsgID = sendSingleReq.getSMsgID();
		ErrorCode nErrorCode = sendSingleReq.getNErrorCode();
		List<TLVPackage> tlvPackageList = sendSingleReq.getTlvPackageList();
		
		// rC carries the status of every step in turn. MsgLen is the byte count handed to
		// LongMsgCut, which differs from nMsgLen when the body comes from a file.
		int rC = 0;
		int MsgLen = 0;				
								
							
		// Without an ErrorCode there is nowhere to report, so this case only logs and returns 1.
		if(nErrorCode == null)		
		{
			GlobalVar.WriteSysLog("UserInterface", "SMGPSendSingle", "nErrorCode can't be null!", 1);
			
			return 1;
		}
				
		// nNeedReport must lie in 0..127 and nMsgLevel in 0..9. These two failures set only the
		// message text and leave the error value untouched, as do several later checks that call
		// no SetErrorCodeValue.
		if(nNeedReport >= 128 || nNeedReport < 0)
		{
			nErrorCode.SetErrorCodeString("nNeedReply是否要求状态报告错误！");
			
			return 1;
		}	

		if(nMsgLevel > 9 || nMsgLevel < 0)					
		{
			nErrorCode.SetErrorCodeString("nMsgLevel信息级别错误！");
			
			return 1;
		}

		
		//check业务类型
		if(sServiceID == null)
		{
			nErrorCode.SetErrorCodeString("nServiceID业务类型错误( == null)！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SERVICE_ID);
						
			return 1;
		}
		
		if(!ValidCheck.isValidLength(sServiceID, 1, 10))
		{
			nErrorCode.SetErrorCodeString("nServiceID业务类型长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SERVICE_ID);	
			
			return 1;
		}
		
		
		// Only range-checked to 0..255. The format written into each submit comes from
		// LongMsgCut.GetNewMsgFormat, not from this value.
		if(nMsgFormat > 255 || nMsgFormat < 0)				
		{
			nErrorCode.SetErrorCodeString("nMsgFormat消息格式值错误！");
			nErrorCode.SetErrorCodeValue(4);	
						
			return 1;
		}

		
		//check收费类型
		if(sFeeType == null)
		{
			nErrorCode.SetErrorCodeString("sFeeType收费类型长度错误( == null)！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEETYPE);

			return 1;
		}
		
		// The fee type must be exactly two characters, so the later endsWith("00") test can only
		// match "00" itself.
		if(sFeeType.length() != 2)//test长度
		{
			nErrorCode.SetErrorCodeString("sFeeType收费类型长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEETYPE);

			return 1;
		}

	
		//check资费代码
		if(sFeeCode == null)
		{
			nErrorCode.SetErrorCodeString("sFeeCode资费代码长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEECODE);

			return 1;
		}
		
		// Any fee type other than "00" needs a fee code of exactly 6 characters. For example, type
		// "01" with code "12345" fails here.
		if (!sFeeType.equals("00")&&
			sFeeCode.length() != 6)//test长度		
		{
			nErrorCode.SetErrorCodeString("sFeeCode资费代码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEECODE);
			
			return 1;	
		}
		
		// For fee type "00", the fee code is checked against isValidLength with bounds 0 and 6
		// instead of requiring an exact length.
		if (sFeeType.endsWith("00")&&
			(! ValidCheck.isValidLength(sFeeCode,0, 6)))//free
		{
			nErrorCode.SetErrorCodeString("sFeeCode资费代码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEECODE);
			
			return 1;	
		}
	

		//check资费
		if(sFixedFee == null)
		{
			nErrorCode.SetErrorCodeString("sFixedFee资费长度错误( == null )！");
					
			return 1;
		}
		
		// Only a length above 6 is rejected, so an empty fixed fee passes.
		if(sFixedFee.length() > 6)//test长度
		{
			nErrorCode.SetErrorCodeString("sFixedFee资费长度错误！");
					
			return 1;
		}

		
		//check有效期
		if(sValidTime == null)
		{
			nErrorCode.SetErrorCodeString("sValidTime有效期长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_VALID_TIME);

			return 1;
		}			
		
		// An empty string skips the length test; otherwise exactly 17 characters are required.
		// sAtTime below follows the same rule.
		if (! sValidTime.equals(""))
		{
			if(sValidTime.length() != 17)//test长度
			{
				nErrorCode.SetErrorCodeString("sValidTime有效期长度错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_VALID_TIME);

				return 1;
			}
		}				

		
		//check定时发送时间
		if(sAtTime == null)
		{
			nErrorCode.SetErrorCodeString("sAtTime定时发送时间长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_AT_TIME);

			return 1;
		}

		if (! sAtTime.equals(""))
		{
			if(sAtTime.length() != 17)//test长度
			{
				nErrorCode.SetErrorCodeString("sAtTime定时发送时间长度错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_AT_TIME);			

				return 1;
			}			
		}

		
		//check计费号码
		if(sChargeTermID == null)
		{
			nErrorCode.SetErrorCodeString("sChargeTermID计费号码长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_CHARGE_TERM_ID);

			return 1;
		}					
		
		// Charging number checks run in order: null, then isValidLength with bounds 1 and 21, then
		// isNumberString for the content. The destination and reply numbers below repeat this
		// sequence.
		if(!ValidCheck.isValidLength(sChargeTermID, 1, 21))
		{
			nErrorCode.SetErrorCodeString("sChargeTermID计费号码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_CHARGE_TERM_ID);
		
			return 1;
		}
		
		if(!ValidCheck.isNumberString(sChargeTermID))
		{
			nErrorCode.SetErrorCodeString("sChargeTermID计费号码内容错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_CHARGE_TERM_ID);
				
			return 1;
		}
		
		
		//check目的号码
		if(sDestTermID == null)
		{
			nErrorCode.SetErrorCodeString("sDestTermID目的号码长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_DEST_TERM_ID);

			return 1;
		}
		
		if(!ValidCheck.isValidLength(sDestTermID, 1, 21))
		{
			nErrorCode.SetErrorCodeString("sDestTermID目的号码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_DEST_TERM_ID);
			
			return 1;
		}
		
		if(!ValidCheck.isNumberString(sDestTermID))
		{
			nErrorCode.SetErrorCodeString("sDestTermID目的号码内容错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_DEST_TERM_ID);
		
			return 1;
		}
		
	
		//check源号码
		if(sReplyPath == null)
		{
			nErrorCode.SetErrorCodeString("sReplyPath源号码长度错误( == null )！");
					
			return 1;
		}						
		
		if(!ValidCheck.isValidLength(sReplyPath, 1, 21))
		{
			nErrorCode.SetErrorCodeString("sReplyPath源号码长度错误！");
					
			return 1;
		}
		
		if(!ValidCheck.isNumberString(sReplyPath))
		{
			nErrorCode.SetErrorCodeString("sReplyPath源号码内容错误！");
						
			return 1;
		}
		
		
		//check短消息长度
		if(nMsgLen < 0)
		{
			nErrorCode.SetErrorCodeString("nMsgLen短消息长度错误( < 0)！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SHORT_MESSAGE_LEN);

			return 1;
		}
		
		// An nMsgLen of 0 means sMsgContent holds a file name rather than message text, so it must
		// be present and non-empty.
		if(nMsgLen == 0)
		{
			if(sMsgContent == null)
			{
				nErrorCode.SetErrorCodeString("nMsgLen为0，sMsgContent不能为null！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SHORT_MESSAGE_LEN);	

				return 1;
			}
				
			if(sMsgContent.length == 0)
			{
				nErrorCode.SetErrorCodeString("nMsgLen为0，sMsgContent长度不能为0！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SHORT_MESSAGE_LEN);

				return 1;
			}
		}	
												
	
		//根据nMsgLen(=0或者不为0)进行相应的处理
		
		byte MsgContent[] = null;
		File MsgFile = null;
		FileInputStream MsgFileStream = null;
			
		if(nMsgLen == 0)
		{
			// The bytes are decoded with the platform default charset to form the path.
			String FileName = new String(sMsgContent);
			
			try
	        {
	            // Constructing the File never fails. Opening the stream does when the path is
	            // missing or unreadable, and that exception becomes INVALID_MESSAGE_FILE.
	            MsgFile = new File(FileName);
	            MsgFileStream = new FileInputStream(MsgFile); 
	        }
	        catch(Exception ex)
			{			
				nErrorCode.SetErrorCodeString("nMsgLen为0，nMsgContent不是有效的文件！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_FILE);

				return 1;	
			}
			
	        
	        // The length is taken from the File after the stream has opened. A zero-byte file is
	        // rejected below.
	        long len =  MsgFile.length();
	        
	        if(len == 0)
	        {
	        	nErrorCode.SetErrorCodeString("nMsgLen为0，文件的内容为0！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_FILE);	

				return 1;	
	        }
	        
	        // The body is capped at GetMaxPage() * GetPageSpaceAscii() bytes. If that product were
	        // 420, a 200-byte file would give MsgLen 200, while a 500-byte file would give a
	        // 420-byte buffer filled from the start of the file. A file of exactly 420 bytes takes
	        // the else branch, with the same result.
	        if(len < (GlobalVar.GetMaxPage() * GlobalVar.GetPageSpaceAscii()))
	        {
	        	MsgLen = (int)len;
	        	MsgContent = new byte[MsgLen];
	        	try
	        	{
	        		MsgFileStream.read(MsgContent);
	        	}
	        	catch(Exception ex)
	        	{
	        		nErrorCode.SetErrorCodeString("nMsgLen为0，读文件内容异常！");
	        		return 1;
	        	}
	        	try
	        	{
	        		// A close failure is ignored because the content is already in memory.
	        		MsgFileStream.close();
	        	}
	        	catch(Exception ex)
	        	{
	        		//nothing to do
	        	}
	        }
	        else
	        {
	        	MsgLen = GlobalVar.GetMaxPage() * GlobalVar.GetPageSpaceAscii();
	        	MsgContent = new byte[MsgLen];
	        	try
	        	{
	        		MsgFileStream.read(MsgContent);
	        	}
	        	catch(Exception ex)
	        	{
	        		nErrorCode.SetErrorCodeString("nMsgLen为0，读文件内容异常！");
	        		return 1;
	        	}
	        	try
	        	{
	        		MsgFileStream.close();
	        	}
	        	catch(Exception ex)
	        	{
	        		//nothing to do 
	        		
	        	}
	        }
		}
		else
		{		
			// With an explicit length, the array must hold at least nMsgLen bytes. MsgLen, not the
			// array length, is what LongMsgCut receives.
			if(sMsgContent.length < nMsgLen)
			{
				nErrorCode.SetErrorCodeString("sMsgContent短消息内容小于指明的短消息长度！");

				return 1;
			}
			
			MsgLen = nMsgLen;
			MsgContent = sMsgContent;
		}
										
		//分割短消息
		LongMsgCut LongMsg  = new LongMsgCut(MsgLen,MsgContent);		

		// A page-index setting of exactly 1 selects CutWithPageIndex; any other value selects
		// CutWithoutPageIndex. Both failures map to INVALID_MESSAGE_CONTENT.
		if(GlobalVar.GetWithPageIndex() == 1)
		{
			rC = LongMsg.CutWithPageIndex();
			
			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("消息分割错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_CONTENT);
			
				return 1;
			}
		}

		else
		{
			rC = LongMsg.CutWithoutPageIndex();

			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("消息分割错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_CONTENT);
				
				return 1;
			}
		}
		
			
		//通讯实体的初始化 (0 = send connection)
		Synsocket comm = new Synsocket();								
		
		// LoginSmgw receives nErrorCode, and this method adds no message of its own when login
		// fails.
		rC = comm.LoginSmgw(0, nErrorCode);
							
		if(rC != 0)
		{
			return 1;
		}
					
		//发送SUBMIT消息
		sendLoop:
		for (int times = 0; times < LongMsg.GetNewMsgCount();times ++)
		{																				
			// Builds one submit per LongMsgCut piece, all with the same addressing and fee fields.
			// The loop moves to the next piece only after a SUBMIT RESP with status 0 for the
			// current one.
			SMGP_submit submit = new SMGP_submit();
			
			submit.MsgType = nMsgType;
			submit.NeedReport = nNeedReport;
			submit.Priority = nMsgLevel;
			// String fields are encoded with the platform default charset.
			submit.ServiceID = sServiceID.getBytes();
			submit.FeeType = sFeeType.getBytes();
			submit.FeeCode = sFeeCode.getBytes();
			submit.FixedFee = sFixedFee.getBytes(); 
			submit.MsgFormat = LongMsg.GetNewMsgFormat(times);
			submit.ValidTime = sValidTime.getBytes();
			submit.AtTime = sAtTime.getBytes();
			submit.SrcTermID = sReplyPath.getBytes();
			submit.ChargeTermID = sChargeTermID.getBytes();
			submit.DestTermIDCount = 1;
			// A single send fills only slot 0 of the DestTermID array and sets the count to 1.
			submit.DestTermID[0] = sDestTermID.getBytes();	
			
			submit.MsgLength = LongMsg.GetNewMsgLen(times);
			submit.MsgContent = LongMsg.GetNewMsgContent(times);
			
			submit.Reserve = new byte[0];	//设置为空
			
			// Every TLVPackage contributes its bytes to tlvList and its length to TlvLength, so
			// every piece carries the full TLV list. This runs before submit.Length() is read for
			// the header.
			if (tlvPackageList != null && !tlvPackageList.isEmpty()) {
				List<byte[]> tlvList = new ArrayList<byte[]>();
				for (TLVPackage tlvPackage : tlvPackageList) {
					tlvList.add(tlvPackage.getTLV());
					submit.TlvLength  = submit.TlvLength + tlvPackage.getPackageLength();
				}
				submit.tlvList = tlvList;
			}
				
			
			// Each piece gets its own sequence number from GlobalVar. The reply below is not
			// matched by sequence number: any SUBMIT RESP on this connection is taken as the
			// answer.
			submit.head.PacketLength = submit.Length();				
			submit.head.RequestID = GlobalVar.SMGP_SUBMIT;
			submit.head.SequenceID = GlobalVar.GetSequenceNo();
						
			//Submit
			rC = submit.WriteProtocolData(comm.GetDataOutputStream());

			// Write and flush are checked separately. Either failure closes the socket and sets
			// only the message text.
			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("发送SUBMIT消息失败！");
				
				comm.CloseSocket();
				
				return 1;
			}
					
			
			rC = comm.FlushOutputData();
					
			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("发送SUBMIT消息失败！");
				
				comm.CloseSocket();
					
				return 1;
			}

			
			//等待接收SUBMIT RESP
			int count = 0;
			// The buffer and the keep-alive counter are created fresh for each piece, so neither
			// carries over between pieces.
			DataBuffer buffer = new DataBuffer();


			// The request timeout is applied before each piece's wait and governs every
			// SynRecvData call in the loop below.
			rC = comm.SetSoTimeout(GlobalVar.GetRequestTimeout());
										
			if(rC != 0)
			{										
				nErrorCode.SetErrorCodeString("设置timeout失败！");
									
				comm.CloseSocket();
										
				return 1;
			}
					
						
			while(true)
			{	
				// Any non-zero receive status ends the whole send, including for pieces not yet
				// submitted.
				rC = comm.SynRecvData(buffer);
									
				if(rC != 0)
				{		
					nErrorCode.SetErrorCodeString("接收SUBMIT RESP消息失败！");
				
					comm.CloseSocket();					
					
					return 1;
				}
																	
				//取得包头中的定长字段，校验是否含有利于合法处理的完整包
				DataInputStream data = new DataInputStream(new ByteArrayInputStream(buffer.GetRecvBuffer()));
				
				// Reads the header's first two big-endian 32-bit integers. PacketLen is read only
				// to step past it to the command ID. A buffer shorter than 8 bytes makes readInt
				// throw, which is reported as a receive failure.
				int PacketLen = 0;
				int CommandID = 0;
						
				try
				{
					PacketLen = data.readInt();
					CommandID = data.readInt();							
				}
				catch(Exception ex)
				{					
					GlobalVar.WriteSysLog("UserInterface", "SMGPSendSingle", ex, 0);

					nErrorCode.SetErrorCodeString("接收SUBMIT RESP消息失败！");
					
					comm.CloseSocket();

					return 1;
				}
				
				switch(CommandID)
				{
					case GlobalVar.SMGP_SUBMIT_RESP:
						SMGP_submit_resp submit_resp = new SMGP_submit_resp();
														
						rC = submit_resp.parseBuffer(buffer.GetRecvBuffer());
	
						if(rC != 0)
						{
							nErrorCode.SetErrorCodeString("收到错误的SUBMIT RESP格式！");
							
							comm.CloseSocket();
							
							return 1;	
						}
							
						// Status 0 stores this piece's MsgID in sMsgID, replacing the previous
						// one, so after a three-piece send sMsgID holds the third piece's ID.
						// continue sendLoop leaves the wait loop and moves to the next piece.
						if(submit_resp.GetStatus() == 0)
						{
							sMsgID.SetCurrentMsgID(submit_resp.GetMsgID());
							nErrorCode.SetErrorCodeString("SMGPSendSingle发送单条短信成功！");
								
							//process OK, check to next 
							continue sendLoop;
			 			}
						else
						{
							// A non-zero server status becomes the ErrorCode value, so callers can
							// tell it apart from local failures.
							nErrorCode.SetErrorCodeString("SMGPSendSingle发送单条短信失败，服务器返回状态值 = "
												+ submit_resp.GetStatus());
				
							comm.CloseSocket();
							   						
							nErrorCode.SetErrorCodeValue(submit_resp.GetStatus());
							return 1;
						}
						
					// Keep-alive requests and responses both count, and neither is answered here.
					// With four of them followed by a SUBMIT RESP the piece still succeeds, but
					// the fifth makes count reach 5 and fails the send.
					case GlobalVar.SMGP_ACTIVE_TEST_RESP:
					case GlobalVar.SMGP_ACTIVE_TEST:
						count ++;
						
						if(count == 5)
						{
							nErrorCode.SetErrorCodeString("发送SUBMIT后连续收到5条ACTIVE消息！");
							comm.CloseSocket();
								
							return 1;
						}
						
						break;
						
					// Any other command ID is treated as fatal for this connection.
					default:
						GlobalVar.WriteSysLog("UserInterface", "SMGPSendSingle", "receive command unknown", 0);
						
						nErrorCode.SetErrorCodeString("收到错误的Command！");
						comm.CloseSocket();

						return 1;
				}
			}
		}

								
		// Reached only after every piece was acknowledged. If LongMsgCut produced no pieces, the
		// method still logs in, closes and returns 0.
		comm.CloseSocket();	

		return 0;	//OK
	}
	
	/**
	 * Works like SMGPSendSingle except for the destinations. Each submit carries the whole
	 * destination array, so 3 numbers and 2 pieces give 2 submits that each list all 3 numbers.
	 */
	public int SMGPSendBatch(SendBatchReq sendBatchReq)
	{												
		
		int nMsgType = sendBatchReq.getNMsgType();
		int nNeedReport = sendBatchReq.getNNeedReport();
		int nMsgLevel = sendBatchReq.getNMsgLevel();
		String sServiceID = sendBatchReq.getSServiceID();	
		int nMsgFormat = sendBatchReq.getNMsgFormat();
		String sFeeType = sendBatchReq.getSFeeType();
		String sFeeCode = sendBatchReq.getSFeeCode();
		String sFixedFee = sendBatchReq.getSFixedFee();
		String sValidTime = sendBatchReq.getSValidTime();	
		String sAtTime = sendBatchReq.getSAtTime();	
		String sChargeTermID = sendBatchReq.getSChargeTermID();
		// Holds up to 100 destination numbers, each checked like a single destination.
		String[] sDestTermID = sendBatchReq.getSDestTermID();
		String sReplyPath = sendBatchReq.getSReplyPath();
		int nMsgLen = sendBatchReq.getNMsgLen();
		byte[] sMsgContent = sendBatchReq.getSMsgContent();	
		SmgpMsgID sMsgID = sendBatchReq.getSMsgID();
		ErrorCode nErrorCode = sendBatchReq.getNErrorCode();
		List<TLVPackage> tlvPackageList = sendBatchReq.getTlvPackageList();

		int rC = 0;
		int MsgLen = 0;
		int DestTermNum = 0;
		
		// Validation from here through the body split matches SMGPSendSingle step for step, apart
		// from the destination checks.
		if(nErrorCode == null)
		{
			GlobalVar.WriteSysLog("UserInterface", "SMGPSendBatch", "nErrorCode can't be null!", 1);

			return 1;
		}
				
		if(nNeedReport >= 128 || nNeedReport < 0)
		{
			nErrorCode.SetErrorCodeString("nNeedReply是否要求状态报告错误！");
			
			return 1;
		}	
		
		if(nMsgLevel > 9 || nMsgLevel < 0)					
		{
			nErrorCode.SetErrorCodeString("nMsgLevel信息级别错误！");
			
			return 1;
		}				
	
		//check业务类型
		if(sServiceID == null)
		{
			nErrorCode.SetErrorCodeString("nServiceID业务类型错误( == null)！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SERVICE_ID);
						
			return 1;
		}
		
		if(!ValidCheck.isValidLength(sServiceID, 1, 10))
		{
			nErrorCode.SetErrorCodeString("nServiceID业务类型长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SERVICE_ID);	
			
			return 1;
		}				
		
		if(nMsgFormat > 255 || nMsgFormat < 0)				
		{
			nErrorCode.SetErrorCodeString("nMsgFormat消息格式值错误！");
			nErrorCode.SetErrorCodeValue(4);	
						
			return 1;
		}				
		
		//check收费类型
		if(sFeeType == null)
		{
			nErrorCode.SetErrorCodeString("sFeeType收费类型长度错误( == null)！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEETYPE);

			return 1;
		}
		
		if(sFeeType.length() != 2)//test长度
		{
			nErrorCode.SetErrorCodeString("sFeeType收费类型长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEETYPE);

			return 1;
		}
	
		//check资费代码
		if(sFeeCode == null)
		{
			nErrorCode.SetErrorCodeString("sFeeCode资费代码长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEECODE);

			return 1;
		}
		
		if (!sFeeType.equals("00")&&
			sFeeCode.length() != 6)//test长度		
		{
			nErrorCode.SetErrorCodeString("sFeeCode资费代码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEECODE);
			
			return 1;	
		}
		
		if (sFeeType.endsWith("00")&&
			(! ValidCheck.isValidLength(sFeeCode,0, 6)))//free
		{
			nErrorCode.SetErrorCodeString("sFeeCode资费代码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_FEECODE);
			
			return 1;	
		}
		//check资费
		if(sFixedFee == null)
		{
			nErrorCode.SetErrorCodeString("sFixedFee资费长度错误( == null )！");
					
			return 1;
		}
		
		if(sFixedFee.length() > 6)//test长度
		{
			nErrorCode.SetErrorCodeString("sFixedFee资费长度错误！");
					
			return 1;
		}
		
		//check有效期
		if(sValidTime == null)
		{
			nErrorCode.SetErrorCodeString("sValidTime有效期长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_VALID_TIME);

			return 1;
		}
						
		if (! sValidTime.equals(""))
		{
			if(sValidTime.length() != 17)//test长度
			{
				nErrorCode.SetErrorCodeString("sValidTime有效期长度错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_VALID_TIME);

				return 1;
			}
		}			

		
		//check定时发送时间
		if(sAtTime == null)
		{
			nErrorCode.SetErrorCodeString("sAtTime定时发送时间长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_AT_TIME);

			return 1;
		}

		if (! sAtTime.equals(""))
		{
			if(sAtTime.length() != 17)//test长度
			{
				nErrorCode.SetErrorCodeString("sAtTime定时发送时间长度错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_AT_TIME);			

				return 1;
			}			
		}
		
		//check计费号码
		if(sChargeTermID == null)
		{
			nErrorCode.SetErrorCodeString("sChargeTermID计费号码长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_CHARGE_TERM_ID);

			return 1;
		}					
		
		if(!ValidCheck.isValidLength(sChargeTermID, 1, 21))
		{
			nErrorCode.SetErrorCodeString("sChargeTermID计费号码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_CHARGE_TERM_ID);
		
			return 1;
		}
		
		if(!ValidCheck.isNumberString(sChargeTermID))
		{
			nErrorCode.SetErrorCodeString("sChargeTermID计费号码内容错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_CHARGE_TERM_ID);
				
			return 1;
		}
			
		//check目的号码
		if(sDestTermID == null)
		{
			nErrorCode.SetErrorCodeString("sDestTermID目的号码长度错误( == null )！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_DEST_TERM_ID);

			return 1;
		}
		
		// The array must contain 1 to 100 entries before any entry is inspected.
		if ((sDestTermID.length < 1) || (sDestTermID.length > 100))
		{
			nErrorCode.SetErrorCodeString("sDestTermID目的号码长度错误！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_DEST_TERM_ID);
			
			return 1;
		}
		
		// Each entry must pass both the length and digit checks. When the loop finishes,
		// DestTermNum equals the array length.
		for(DestTermNum = 0; DestTermNum < sDestTermID.length; DestTermNum ++)
		{
			if (!ValidCheck.isValidLength(sDestTermID[DestTermNum], 1, 21))
			{
				nErrorCode.SetErrorCodeString("sDestTermID目的号码长度错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_DEST_TERM_ID);
			
				return 1;
			}
		
			if (!ValidCheck.isNumberString(sDestTermID[DestTermNum]))
			{
				nErrorCode.SetErrorCodeString("sDestTermID目的号码内容错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_DEST_TERM_ID);
		
				return 1;
			}
		}
			
		if(DestTermNum <= 0)
		{
			nErrorCode.SetErrorCodeString("文件内容中目的号码数小于0！");
			
			return 1;	
		}
		
		
		//check源号码
		if(sReplyPath == null)
		{
			nErrorCode.SetErrorCodeString("sReplyPath源号码长度错误( == null )！");
					
			return 1;
		}						
		
		if(!ValidCheck.isValidLength(sReplyPath, 1, 21))
		{
			nErrorCode.SetErrorCodeString("sReplyPath源号码长度错误！");
					
			return 1;
		}
		
		if(!ValidCheck.isNumberString(sReplyPath))
		{
			nErrorCode.SetErrorCodeString("sReplyPath源号码内容错误！");
						
			return 1;
		}
				
		
		//check短消息长度
		if(nMsgLen < 0)
		{
			nErrorCode.SetErrorCodeString("nMsgLen短消息长度错误( < 0)！");
			nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SHORT_MESSAGE_LEN);

			return 1;
		}
		
		if(nMsgLen == 0)
		{
			if(sMsgContent == null)
			{
				nErrorCode.SetErrorCodeString("nMsgLen为0，sMsgContent不能为null！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SHORT_MESSAGE_LEN);	

				return 1;
			}
				
			if(sMsgContent.length == 0)
			{
				nErrorCode.SetErrorCodeString("nMsgLen为0，sMsgContent长度不能为0！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_SHORT_MESSAGE_LEN);

				return 1;
			}
		}											
		
		//根据nMsgLen(=0或者不为0)进行相应的处理
	
		byte MsgContent[] = null;
		File MsgFile = null;
		FileInputStream MsgFileStream = null;
			
		// An nMsgLen of 0 names a file, read with the same size cap as in SMGPSendSingle.
		if(nMsgLen == 0)
		{
			String FileName = new String(sMsgContent);
			
			try
	        {
	            MsgFile = new File(FileName);
	            MsgFileStream = new FileInputStream(MsgFile); 
	        }
	        catch(Exception ex)
			{			
				nErrorCode.SetErrorCodeString("nMsgLen为0，nMsgContent不是有效的文件！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_FILE);

				return 1;	
			}
		
			long len =  MsgFile.length();
        
			if(len == 0)
			{
				nErrorCode.SetErrorCodeString("nMsgLen为0，文件的内容为0！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_FILE);	

				return 1;	
			}
			
			if(len < (GlobalVar.GetMaxPage() * GlobalVar.GetPageSpaceAscii()))
	        {
				MsgLen = (int)len;
	        	MsgContent = new byte[MsgLen];
	        	try
	        	{
	        		MsgFileStream.read(MsgContent);
	        	}
	        	catch(Exception ex)
	        	{
	        		nErrorCode.SetErrorCodeString("nMsgLen为0，读文件内容异常！");
	        		return 1;
	        	}
	        	try
	        	{
	        		MsgFileStream.close();
	        	}
	        	catch(Exception ex)
	        	{
	        		//nothing to do
	        	}
	        }
	        else
	        {
	        	MsgLen = GlobalVar.GetMaxPage() * GlobalVar.GetPageSpaceAscii();
	        	MsgContent = new byte[MsgLen];
	        	try
	        	{
	        		MsgFileStream.read(MsgContent);
	        	}
	        	catch(Exception ex)
	        	{
	        		nErrorCode.SetErrorCodeString("nMsgLen为0，读文件内容异常！");
	        		return 1;
	        	}
	        	try
	        	{
	        		MsgFileStream.close();
	        	}
	        	catch(Exception ex)
	        	{
	        		//nothing to do 
	        	}
	        }		
		}
		else
		{		
			if(sMsgContent.length < nMsgLen)
			{
				nErrorCode.SetErrorCodeString("sMsgContent短消息内容小于指明的短消息长度！");

				return 1;
			}
	
			MsgLen = nMsgLen;
			MsgContent = sMsgContent;
		}				
		//分割短消息
		LongMsgCut LongMsg  = new LongMsgCut(MsgLen,MsgContent);		

		if(GlobalVar.GetWithPageIndex() == 1)
		{
			rC = LongMsg.CutWithPageIndex();
			
			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("消息分割错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_CONTENT);
			
				return 1;
			}
		}

		else
		{
			rC = LongMsg.CutWithoutPageIndex();

			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("消息分割错误！");
				nErrorCode.SetErrorCodeValue(GlobalVar.INVALID_MESSAGE_CONTENT);
				
				return 1;
			}
		}
		
			
		//通讯实体的初始化 (0 = send connection)
		Synsocket comm = new Synsocket();								
		
		// The batch opens its own login, separate from any other call's connection.
		rC = comm.LoginSmgw(0, nErrorCode);
							
		if(rC != 0)
		{
			return 1;
		}
					
		//发送SUBMIT消息
		sendLoop:
		for (int times = 0; times < LongMsg.GetNewMsgCount();times ++)
		{																				
			SMGP_submit submit = new SMGP_submit();
			
			submit.MsgType = nMsgType;
			submit.NeedReport = nNeedReport;
			submit.Priority = nMsgLevel;
			submit.ServiceID = sServiceID.getBytes();
			submit.FeeType = sFeeType.getBytes();
			submit.FeeCode = sFeeCode.getBytes();
			submit.FixedFee = sFixedFee.getBytes();
			submit.MsgFormat = LongMsg.GetNewMsgFormat(times);
			submit.ValidTime = sValidTime.getBytes();
			submit.AtTime = sAtTime.getBytes();
			submit.SrcTermID = sReplyPath.getBytes();
			submit.ChargeTermID = sChargeTermID.getBytes();
			
			if(DestTermNum > 100)
			{
				DestTermNum = 100;	//short message max dest terminaoes ID number == 100
			}
			
			// All validated destinations go into one submit per piece, filling DestTermID from
			// index 0 in array order.
			submit.DestTermIDCount = DestTermNum;
			
			for(int destIndex = 0; destIndex < DestTermNum; destIndex ++)
			{
				submit.DestTermID[destIndex] = sDestTermID[destIndex].getBytes();
			}
			
			submit.MsgLength = LongMsg.GetNewMsgLen(times);
			submit.MsgContent = LongMsg.GetNewMsgContent(times);
			
			submit.Reserve = new byte[0];	//设置为空

			if (tlvPackageList != null && !tlvPackageList.isEmpty()) {
				List<byte[]> tlvList = new ArrayList<byte[]>();
				for (TLVPackage tlvPackage : tlvPackageList) {
					tlvList.add(tlvPackage.getTLV());
					submit.TlvLength  = submit.TlvLength + tlvPackage.getPackageLength();
				}
				submit.tlvList = tlvList;
			}
			
			// Header fields are filled after the destinations and TLVs, so submit.Length()
			// reflects them.
			submit.head.PacketLength = submit.Length();				
			submit.head.RequestID = GlobalVar.SMGP_SUBMIT;
			submit.head.SequenceID = GlobalVar.GetSequenceNo();
						
			//Submit
			rC = submit.WriteProtocolData(comm.GetDataOutputStream());

			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("发送SUBMIT消息失败！");
				
				comm.CloseSocket();
				
				return 1;
			}
					
			
			rC = comm.FlushOutputData();
					
			if(rC != 0)
			{
				nErrorCode.SetErrorCodeString("发送SUBMIT消息失败！");
				
				comm.CloseSocket();
					
				return 1;
			}

			
			//等待接收SUBMIT RESP
			int count = 0;
			DataBuffer buffer = new DataBuffer();


			rC = comm.SetSoTimeout(GlobalVar.GetRequestTimeout());
										
			if(rC != 0)
			{										
				nErrorCode.SetErrorCodeString("设置timeout失败！");
									
				comm.CloseSocket();
										
				return 1;
			}
					
						
			// The reply handling matches SMGPSendSingle, including the limit of five keep-alives
			// per piece.
			while(true)
			{	
				rC = comm.SynRecvData(buffer);
									
				if(rC != 0)
				{		
					nErrorCode.SetErrorCodeString("接收SUBMIT RESP消息失败！");
				
					comm.CloseSocket();					
					
					return 1;
				}
																	
				//取得包头中的定长字段，校验是否含有利于合法处理的完整包
				DataInputStream data = new DataInputStream(new ByteArrayInputStream(buffer.GetRecvBuffer()));
				
				int PacketLen = 0;
				int CommandID = 0;
						
				try
				{
					PacketLen = data.readInt();
					CommandID = data.readInt();							
				}
				catch(Exception ex)
				{					
					GlobalVar.WriteSysLog("UserInterface", "SMGPSendBatch", ex, 0);

					nErrorCode.SetErrorCodeString("接收SUBMIT RESP消息失败！");
					
					comm.CloseSocket();

					return 1;
				}
				
				switch(CommandID)
				{
					case GlobalVar.SMGP_SUBMIT_RESP:
						SMGP_submit_resp submit_resp = new SMGP_submit_resp();
														
						rC = submit_resp.parseBuffer(buffer.GetRecvBuffer());
	
						if(rC != 0)
						{
							nErrorCode.SetErrorCodeString("收到错误的SUBMIT RESP格式！");
							
							comm.CloseSocket();
							
							return 1;	
						}
							
						if(submit_resp.GetStatus() == 0)
						{
							// sMsgID ends up holding the ID of the last piece sent.
							sMsgID.SetCurrentMsgID(submit_resp.GetMsgID());
							nErrorCode.SetErrorCodeString("SMGPSendBatch成批发送短信成功！");
								
							continue sendLoop;  //process OK, check to next 
			 			}
						else
						{
							nErrorCode.SetErrorCodeString("SMGPSendBatch成批发送短信失败，服务器返回状态值 = "
												+ submit_resp.GetStatus());
				
							comm.CloseSocket();
							   						
							nErrorCode.SetErrorCodeValue(submit_resp.GetStatus());
							return 1;
						}
						
					case GlobalVar.SMGP_ACTIVE_TEST_RESP:
					case GlobalVar.SMGP_ACTIVE_TEST:
						count ++;
						
						if(count == 5)
						{
							nErrorCode.SetErrorCodeString("发送SUBMIT后连续收到5条ACTIVE消息！");
							comm.CloseSocket();
								
							return 1;
						}
						
						break;
						
					default:
						GlobalVar.WriteSysLog("UserInterface", "SMGPSendBatch", "receive command unknown",0);
						
						nErrorCode.SetErrorCodeString("收到错误的Command！");
						comm.CloseSocket();

						return 1;
				}
			}			
		}

		// Closed only after every piece has succeeded; each failure path closes the socket itself.
		comm.CloseSocket();
						
		return 0;			
	}
	
	//for recive
	public int SMGPDeliver(int nTimeOut, DeliverResp result, ErrorCode nErrorCode ) {
		// Blocks until one DELIVER arrives, acknowledges it, copies its fields into result and
		// returns 0. An ACTIVE_TEST gets a reply and waiting continues. Any other command or any
		// I/O or parse failure closes the receive socket and returns 1.
		int ret = 0;

		if (nErrorCode == null) {
			GlobalVar.WriteSysLog("UserInterface", "SMGPDeliver", "nErrorCode is null!", 0);
			return 1;
		}

		if (result == null) {
			nErrorCode.SetErrorCodeString("result is null!");
			return 1;
		}

		// Timeouts from 21 to 60 are kept; anything else becomes 30. For example, 10 gives 30, 45
		// stays 45 and 61 gives 30.
		if ((nTimeOut <= 20) || (nTimeOut > 60)) {
			nTimeOut = 30;
		}

		// The receive login happens only when no socket exists, so later calls reuse the
		// connection opened by an earlier one.
		if (recv_comm.socket == null) // 尚未创建连接
		{
			// A new connection starts with an empty buffer, so part of a packet left by the old
			// one is dropped.
			recv_buffer.SetBufferLen(0);

			// 接收通讯实体的初始化 (1 = receive connection)
			ret = recv_comm.LoginSmgw(1, nErrorCode);

			if (ret != 0) {
				return 1;
			}

		}

		
		// The timeout is reapplied on every call and governs each SynRecvData in the loop.
		ret = recv_comm.SetSoTimeout(nTimeOut);

		if (ret != 0) {
			nErrorCode.SetErrorCodeString("设置timeout失败！");

			recv_comm.CloseSocket();

			return (1);
		}
			
		while (true) {
		
			// Receives into the shared recv_buffer rather than a local one, so its contents live
			// beyond this call.
			ret = recv_comm.SynRecvData(recv_buffer);
			
			if (ret != 0) {
				nErrorCode.SetErrorCodeString("接收DELIVER消息失败！");

				recv_comm.CloseSocket();
				return 1;
			}
			
			// 取得包头中的定长字段，校验是否含有利于合法处理的完整包
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(recv_buffer.GetRecvBuffer()));

			int PacketLen = 0;
			int CommandID = 0;

			try {
				// Only the command ID is used; PacketLen is read to advance past it.
				PacketLen = data.readInt();
				CommandID = data.readInt();
			} catch (Exception ex) {
				GlobalVar.WriteSysLog("UserInterface", "SMGPDeliver", ex, 0);

				nErrorCode.SetErrorCodeString("接收DELIVER消息失败！");

				recv_comm.CloseSocket();

				return 1;
			}
			
			switch (CommandID) {
			case GlobalVar.SMGP_DELIVER:
				SMGP_deliver deliver = new SMGP_deliver();

				ret = deliver.parseBuffer(recv_buffer.GetRecvBuffer());

				if (ret != 0) {
					nErrorCode.SetErrorCodeString("收到错误的DELIVER格式！");

					recv_comm.CloseSocket();

					return 1;
				}

				// 构造deliver response
				SMGP_deliver_resp deliver_resp = new SMGP_deliver_resp();

				// The acknowledgement echoes the DELIVER's sequence number and MsgID with status
				// 0.
				deliver_resp.head.PacketLength = deliver_resp.Length();
				deliver_resp.head.RequestID = GlobalVar.SMGP_DELIVER_RESP;
				deliver_resp.head.SequenceID = deliver.GetSequenceNo();
				deliver_resp.MsgID = deliver.GetMsgID();
				deliver_resp.Status = 0;

				// The acknowledgement is written and flushed before result is filled, so a failed
				// acknowledgement leaves result unchanged.
				ret = deliver_resp.WriteProtocolData(recv_comm.GetDataOutputStream());
				
				if (ret != 0) {
					nErrorCode.SetErrorCodeString("发送DELIVER RESP消息失败！");

					recv_comm.CloseSocket();
	
					return 1;
				}

				ret = recv_comm.FlushOutputData();

				if (ret != 0) {
					nErrorCode.SetErrorCodeString("发送DELIVER RESP消息失败！");

					recv_comm.CloseSocket();

					return 1;
				}

				// result is filled only after the acknowledgement has been flushed.
				result.SetMsgID(deliver.GetMsgID());
				result.SetMsgFormat(deliver.GetMsgFormat());
				result.SetSrcTermID(deliver.GetSrcTermID());
				result.SetIsReport(deliver.GetIsReport());
				result.SetMsgLen(deliver.GetMsgLength());
				result.SetMsgContent(deliver.GetMsgContent());
				result.SetDestTermID(deliver.GetDestTermID());
				result.SetRecvTime(deliver.GetRecvTime());
				
				nErrorCode.SetErrorCodeString("SMGPDeliver成功！");

				// 处理完成之后返回
				return 0;

			// There is no limit here on how many keep-alives may arrive before a DELIVER, unlike
			// the five-packet limit in the send methods.
			case GlobalVar.SMGP_ACTIVE_TEST:
				SMGP_active active = new SMGP_active();

				ret = active.parseBuffer(recv_buffer.GetRecvBuffer());

				if (ret != 0) {
					nErrorCode.SetErrorCodeString("收到错误的ACTIVE格式！");

					recv_comm.CloseSocket();

					return 1;
				}

				// 构造ACTIVE response
				SMGP_active_resp active_resp = new SMGP_active_resp();

				// The reply is header-only: its length is the header length, and it echoes the
				// request's sequence number.
				active_resp.head.PacketLength = active_resp.head.Length();
				active_resp.head.RequestID = GlobalVar.SMGP_ACTIVE_TEST_RESP;
				active_resp.head.SequenceID = active.head.SequenceID;

				ret = active_resp.WriteProtocolData(recv_comm.GetDataOutputStream());
				if (ret != 0) {
					nErrorCode.SetErrorCodeString("发送ACTIVE RESP消息失败！");
					recv_comm.CloseSocket();

					return 1;
				}

				ret = recv_comm.FlushOutputData();

				if (ret != 0) {
					nErrorCode.SetErrorCodeString("发送ACTIVE RESP消息失败！");
					recv_comm.CloseSocket();
					return 1;
				}
				
				continue;
				// 继续接收下一个消息
			case GlobalVar.SMGP_ACTIVE_TEST_RESP:
				// A keep-alive response needs no answer, so waiting continues without touching
				// result.
				continue;
				
				// 继续接收下一个消息
			default:
				// An unexpected command closes the shared receive socket.
				GlobalVar.WriteSysLog("UserInterface", "SMGPDeliver",
						"receive command unknown", 0);

				nErrorCode.SetErrorCodeString("收到错误的Command！");
				recv_comm.CloseSocket();
				return 1;
			}
		}
	}

	/**
	 * Tests reachability with a full login on a new connection and closes it straight away
	 * whatever the outcome. No ACTIVE_TEST packet is sent.
	 */
	public int SMGPActiveTest(ErrorCode nErrorCode)
	{
		int ret = 0;
		
		// Unlike the other methods, a null ErrorCode returns 1 without writing a log entry.
		if (nErrorCode == null) return 1;
				
		Synsocket comm = new Synsocket();
		
		ret = comm.LoginSmgw(0, nErrorCode);		
				
		comm.CloseSocket();

		if (ret == 0){
			nErrorCode.SetErrorCodeString("SMGPActiveTest成功！");
			nErrorCode.SetErrorCodeValue(0);
			return 0;
		}else{
			// On failure, LoginSmgw's own return code becomes the error value, while the method
			// itself returns 1.
			nErrorCode.SetErrorCodeValue(ret);
			return 1;}
	}
	
}
