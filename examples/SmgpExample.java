/*
 * Example caller of the library, run from the project root after the build:
 *
 *   java -cp target/classes examples/SmgpExample.java active
 *   java -cp target/classes examples/SmgpExample.java send DEST TEXT
 *   java -cp target/classes examples/SmgpExample.java batch DEST1,DEST2,... TEXT
 *   java -cp target/classes examples/SmgpExample.java deliver
 *
 * A TEXT of @FILE sends the text of FILE. Settings come from ./smgpc.ini.
 */
import VelnoRo.DeliverResp;
import VelnoRo.ErrorCode;
import VelnoRo.SendBatchReq;
import VelnoRo.SendSingleReq;
import VelnoRo.SmgpMsgID;
import VelnoRo.UserInterface;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class SmgpExample
{
	public static void main(String[] args) throws Exception
	{
		// Autoflush and UTF-8, so each line appears at once and Chinese MO text prints the same
		// whatever the platform charset is.
		PrintStream out=new PrintStream(new FileOutputStream(FileDescriptor.out),true,"UTF-8");
		UserInterface api=new UserInterface();
		ErrorCode err=new ErrorCode();
		SmgpMsgID msgId=new SmgpMsgID();
		// A non-zero rc here skips every command and falls through to the final print, so a failed
		// init still reports its ErrorCode.
		int rc=api.InitSMGPAPI("smgpc.ini",err);
		String command=args.length>0?args[0]:"";
		if(rc==0&&command.equals("active"))
			rc=api.SMGPActiveTest(err);
		else if(rc==0&&command.equals("send")&&args.length==3)
		{
			SendSingleReq req=new SendSingleReq();
			req.setNNeedReport(1);
			req.setSServiceID("TEST");
			req.setSFeeType("00");
			req.setSFeeCode("");
			req.setSFixedFee("");
			req.setSValidTime("");
			req.setSAtTime("");
			req.setSChargeTermID("13300000000");
			req.setSReplyPath("10001");
			req.setSDestTermID(args[1]);
			byte[] text=Content(args[2]);
			// A length of 0 means file mode: the content then holds the file name, and the library
			// reads the text from that file.
			req.setNMsgLen(args[2].startsWith("@")?0:text.length);
			req.setSMsgContent(text);
			req.setSMsgID(msgId);
			req.setNErrorCode(err);
			rc=api.SMGPSendSingle(req);
		}
		else if(rc==0&&command.equals("batch")&&args.length==3)
		{
			SendBatchReq req=new SendBatchReq();
			req.setNNeedReport(1);
			req.setSServiceID("TEST");
			req.setSFeeType("00");
			req.setSFeeCode("");
			req.setSFixedFee("");
			req.setSValidTime("");
			req.setSAtTime("");
			req.setSChargeTermID("13300000000");
			req.setSReplyPath("10001");
			// String.split drops trailing empty entries, so "a,b," gives two destinations, but
			// "a,,b" keeps an empty one in the middle.
			req.setSDestTermID(args[1].split(","));
			byte[] text=Content(args[2]);
			req.setNMsgLen(args[2].startsWith("@")?0:text.length);
			req.setSMsgContent(text);
			req.setSMsgID(msgId);
			req.setNErrorCode(err);
			rc=api.SMGPSendBatch(req);
		}
		else if(rc==0&&command.equals("deliver"))
		{
			DeliverResp msg=new DeliverResp();
			// The same DeliverResp is reused for every message; the loop ends at the first
			// non-zero return.
			while((rc=api.SMGPDeliver(60,msg,err))==0)
			{
				out.println((msg.GetIsReport()==1?"report":"MO")+" from "+msg.GetSrcTermID()+" to "
					+msg.GetDestTermID()+" at "+msg.GetRecvTime()+": "
					+new String(msg.GetMsgContent(),"GB2312"));
			}
		}
		else if(rc==0)
		{
			out.println("usage: active | send DEST TEXT | batch DEST1,DEST2,... TEXT | deliver");
			return;
		}

		out.println("return "+rc+", ErrorCode "+err.GetErrorCodeValue()+": "+err.GetErrorCodeString());
		// Only the send and batch requests are given msgId.
		if(rc==0&&msgId.GetCurrentMsgID()!=null)
		{
			StringBuilder hex=new StringBuilder();
			for(byte b:msgId.GetCurrentMsgID())
				hex.append(String.format("%02x",b&0xff));
			out.println("MsgID "+hex);
		}
	}

	/** TEXT as GB2312 bytes, or for @FILE the file name, which the library reads. */
	static byte[] Content(String text) throws Exception
	{
		// The file name uses the platform charset; message text is always GB2312.
		return text.startsWith("@")?text.substring(1).getBytes():text.getBytes("GB2312");
	}
}
