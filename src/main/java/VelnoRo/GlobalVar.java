/*
 * Holds process-wide static settings loaded from a properties file, the SMGP command and error
 * code constants, a shared sequence counter and a size-rotated log file. InitSMGPAPI reads
 * smgpc.ini, or the path given to its two-argument overload, checks the values, copies them into
 * the static fields and reports the outcome through ErrorCode with a return of 0 or 1. The
 * package-level getters only return those fields, so until an init succeeds they hand back the
 * empty or zero defaults. WriteSysLog appends lines to smgwapi.log, opening it lazily, moving it
 * to smgwapi_old.log once it passes 5,000,000 bytes, and dropping messages whose level is above
 * LogLevel.
 */
package VelnoRo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class GlobalVar 
{

	/***********************************
	 * 局部变量定义
	 ***********************************/
	private static String IcpId = "";		//ICP代码
	/**
	 * Init copies this value into Password as well, so GetPassword returns it.
	 */
	private static String IcpShareKey = "";	//ICP 与 SP双方商定的密   码
	private static String WithPrevPage = ""; //带上页面
	private static String WithNextPage = ""; //带下页面
	private static int PageSpaceAscii = 0;	//Ascii页面分割空间
	private static int PageSpaceGB = 0;	//GB页面分割空间
	private static int PageSpaceBinary = 0;	//Binary页面分割空间
	private static int WithPageIndex = 0;	//是否带页面序
	private static int MaxPage = 0;	//最大页数
	private static String ClientIP = "";	//客户端IP地址
	private static String ServerIP = "";	//服务器端IP地址
	private static int ServerPort = 0;	//服务器端监听端口
	private static int SubmitRetry = 0;	//提交失败重发次数
	private static int RequestTimeout = 0;	//请求超时时间
	private static int PermanentOrTemp = 0;	//短信是永久还是临时
	/**
	 * Starts at 1, so before any init WriteSysLog only writes messages of level 0 and 1.
	 */
	private static int LogLevel = 1;
	
	private static String User = "";		//ICP代码
	private static String Password = "";	//ICP密码
	/**
	 * Shared counter behind GetSequenceNo; it starts at 0 and nothing here resets it.
	 */
	private static int SequenceNo = 0;		//发送序列号
	
	/***********************************
	 * 常量定义
	 ***********************************/
	// SMGP协议的命令类型码
	final static int SMGP_LOGIN					= 0x00000001;  //登录请求消息
	/**
	 * Each response code is its request code with the top bit set, e.g. 0x00000001 | 0x80000000 =
	 * 0x80000001, which as a Java int is negative.
	 */
	final static int SMGP_LOGIN_RESP			= 0x80000001;  //登录应答消息
	final static int SMGP_SUBMIT				= 0x00000002;  //提交短信请求消息
	final static int SMGP_SUBMIT_RESP			= 0x80000002;  //提交短信应答消息
	final static int SMGP_DELIVER				= 0x00000003;  //MO 短信息请求消息
	final static int SMGP_DELIVER_RESP			= 0x80000003;  //MO 短信息应答消息
	final static int SMGP_ACTIVE_TEST			= 0x00000004;  //链路测试请求
	final static int SMGP_ACTIVE_TEST_RESP		= 0x80000004;  //链路测试应答
	
	// 返回错误码
	final static int INVALID_SHORT_MESSAGE_LEN 			=	4	;// 无效短消息长度
	final static int INVALID_FEECODE 						=	5	;// 无效资费代码
	final static int SHORT_MESSAGE_TOO_LONG 				=	6	;// 短消息太长
	final static int INVALID_SERVICE_ID					=	7	;// 无效服务代码
	final static int SEND_SPEED_TOO_FAST					=	8	;// 发送速度太快
	final static int INVALID_ICP_ID						= 	10	;// 无效集团代码
	final static int INVALID_MESSAGE_FORMAT               = 	11	;// 无效消息格式
	final static int INVALID_FEETYPE                    	= 	12	;// 无效收费类型
	final static int INVALID_VALID_TIME                	= 	13	;// 无效定时时间格式
	final static int INVALID_AT_TIME                   	= 	14	;// 无效定时时间格式
	final static int INVALID_CHARGE_TERM_ID              	= 	15	;// 无效收费号码
	final static int INVALID_DEST_TERM_ID              	= 	16	;// 无效目的终端号码
	final static int INVALID_DEST_TERM_ID_FILE         	= 	17	;// 目的终端号码文件名无效
	final static int INVALID_MESSAGE_FILE              	= 	18	;// 消息内容文件名无效
	final static int INVALID_MESSAGE_CONTENT           	= 	19	;// 消息内容无效
	final static int CONNECT_SMGW_FAIL               		= 	20	;// 连接SMGW  失败
	final static int LOGIN_FAIL                       	= 	21	;// 登录失败
	final static int RECEIVE_RESULT_PKG_FAIL           	= 	22	;// 接收返回包失败
	final static int SEND_QUEUE_FAIL           			= 	23	;// 放入发送队列失败
	final static int EXCEED_SYSTEM_LIMIT           		= 	24	;// 超过系统限制
	final static int SYSTEM_ERR						=	99;// 系统错误
	
	/***********************************
	 * 常量定义：SendSystemMessage 模块
	 ***********************************/
	final static int PAGE_INDEX_LEN =	7;	//页面索引区长度
	final static int SYSTEM_BASE_ERROR_0		= 0;	// 系统级别(0:幻灯播放终端本地信息) 
	final static int SYSTEM_APPLICATION_ERROR_1	= 1;	// 系统级别(1:客户终端软件应用包错误信息)  
	final static int SYSTEM_PAGE_ERROR_2		= 2;	// 系统级别(2:节目页错误信息)  
	final static int SYSTEM_OTHER_ERROR_3		= 3;	// 系统级别(3:其它错误信息)  
	final static int SYSTEM_ABNORMAL_ALERT_4 	= 4;	// 系统级别(4:异常报警信息)  
	final static int SYSTEM_RELIABLE_ALERT_5	= 5;	// 系统级别(5:可靠性报警信息)  
	final static int SYSTEM_RUNNING_ALERT_6		= 6;	// 系统级别(6:运行报警信息)  
	final static int SYSTEM_RUNNING_INFO_7		= 7;	// 系统级别(7:运行信息)  
	final static int SYSTEM_NORMAL_INFO_8		= 8;	// 系统级别(8:正常信息)  
	final static int SYSTEM_DESCRIPTION_INFO_9	= 9;	// 系统级别(9:描述信息)  
	
	/***********************************
	 * 文件变量定义
	 ***********************************/
	private static File LogFile = null;
	private static FileOutputStream LogFileStream = null;
	private static PrintStream out = null;

	/**
	 * Null means the default "smgpc.ini", resolved against the working directory.
	 */
	private static String SMGPConfigFile = null;
	
	/***********************************
	 * 读配置文件
	 ***********************************/
	public static int InitSMGPAPI(String ConfigFile, ErrorCode err)
	{
		// Kept in the static field, so later calls to InitSMGPAPI(err) reuse this path.
		SMGPConfigFile = ConfigFile;
		return InitSMGPAPI(err);	
	}
	
	
	/***********************************
	 * 读配置文件
	 ***********************************/
	public static int InitSMGPAPI(ErrorCode err)
	{
		
		String IcpId_cfg = "";
		String IcpShareKey_cfg = "";
		String WithPrevPage_cfg = "";
		String WithNextPage_cfg = "";
		String PageSpaceAscii_cfg = "";	
		String PageSpaceGB_cfg = "";
		String PageSpaceBinary_cfg = "";
		String WithPageIndex_cfg = "";
		String MaxPage_cfg = "";
		String ClientIP_cfg = "";	
		String ServerIP_cfg = "";
		String ServerPort_cfg = "";
		String SubmitRetry_cfg = "";
		String RequestTimeout_cfg = "";
		String PermanentOrTemp_cfg = "";
		String LogLevel_cfg = "";
	
		// With no ErrorCode there is nowhere to put a message, so it only returns 1.
		if (err == null)
			return 1;
		String smgpcPath = (SMGPConfigFile != null)? SMGPConfigFile : "smgpc.ini";
		
		Properties p = new Properties();
		
		try
		{
			FileInputStream propfile = new FileInputStream(smgpcPath);
			
			p.load(propfile);
			propfile.close();
			
			IcpId_cfg = p.getProperty("IcpId","");
			IcpShareKey_cfg = p.getProperty("IcpShareKey","");
			// Properties.load(InputStream) reads bytes as ISO-8859-1, so turning the text back
			// into those bytes and decoding them as GB2312 recovers Chinese text stored in GB2312
			// in the file.
			WithPrevPage_cfg = new String(p.getProperty("WithPrevPage","").getBytes("ISO8859_1"),"GB2312");
			WithNextPage_cfg = new String(p.getProperty("WithNextPage","").getBytes("ISO8859_1"),"GB2312");
			PageSpaceAscii_cfg = p.getProperty("PageSpaceAscii","");	
			PageSpaceGB_cfg = p.getProperty("PageSpaceGB","");
			PageSpaceBinary_cfg = p.getProperty("PageSpaceBinary","");
			WithPageIndex_cfg = p.getProperty("WithPageIndex","");
			MaxPage_cfg = p.getProperty("MaxPage","");
			ClientIP_cfg = p.getProperty("ClientIP","");	
			ServerIP_cfg = p.getProperty("ServerIP","");
			ServerPort_cfg = p.getProperty("ServerPort","");
			SubmitRetry_cfg = p.getProperty("SubmitRetry","");
			RequestTimeout_cfg = p.getProperty("RequestTimeout","");
			PermanentOrTemp_cfg = p.getProperty("PermanentOrTemp","");
			LogLevel_cfg = p.getProperty("LogLevel","");
		}
		catch(Exception ex)
		{
			err.SetErrorCodeString("读配置失败！");
			return 1;
		}
		
		// Fields are assigned as each check passes, so a failure partway leaves the earlier fields
		// with new values and the later ones with their previous values.
		try
		{
			//检查数据，填充全局变量
			if (!ValidCheck.isValidLength(IcpId_cfg, 1, 8))
			{
				err.SetErrorCodeString("用户名长度错误！");
				return 1;			
			}
			else
			{
				IcpId = IcpId_cfg;
				User = IcpId_cfg;
			}
			
			IcpShareKey = IcpShareKey_cfg;
			Password = IcpShareKey;
			WithPrevPage = WithPrevPage_cfg;
			WithNextPage = WithNextPage_cfg;
			// A missing key yields "", and parseInt then throws NumberFormatException, which the
			// catch below turns into a return of 1.
			PageSpaceAscii = Integer.parseInt(PageSpaceAscii_cfg);	
			PageSpaceGB = Integer.parseInt(PageSpaceGB_cfg);	
			PageSpaceBinary = Integer.parseInt(PageSpaceBinary_cfg);
			WithPageIndex = Integer.parseInt(WithPageIndex_cfg);
			MaxPage = Integer.parseInt(MaxPage_cfg);	
			
			// Only 1 to 99 is accepted, so both 0 and 100 are rejected.
			if (MaxPage >= 100 || MaxPage <= 0)
			{
				err.SetErrorCodeString ("MaxPage不能 大于或等于 100！");
				return 1;
			}
			
			if (!ValidCheck.isIPAddressString(ClientIP_cfg))
			{
				err.SetErrorCodeString ("客户端IP地址错误！");
				return 1;			
			}
			else
				ClientIP = ClientIP_cfg;
			
			if (!ValidCheck.isIPAddressString(ServerIP_cfg))
			{
				err.SetErrorCodeString ("服务器端IP地址格式错误！");
				return 1;			
			}
			else
				ServerIP = ServerIP_cfg;
			
			// A non-numeric port throws from parseInt here and reaches the catch below.
			if (!ValidCheck.isTCPPort(Integer.parseInt(ServerPort_cfg)))
			{
				err.SetErrorCodeString ("端口错误！");
				return 1;	
			}
			else
				ServerPort = Integer.parseInt(ServerPort_cfg);
			
			SubmitRetry = Integer.parseInt(SubmitRetry_cfg);
			RequestTimeout = Integer.parseInt(RequestTimeout_cfg);	
			// An out-of-range timeout is replaced rather than rejected: 5 or 45 becomes 20, while
			// 10 and 30 are kept.
			if (RequestTimeout < 10 || RequestTimeout > 30)
				RequestTimeout = 20;
			PermanentOrTemp = Integer.parseInt(PermanentOrTemp_cfg);	
			LogLevel = Integer.parseInt(LogLevel_cfg);	
		}
		catch(Exception ex)
		{
			err.SetErrorCodeString("读配置失败！");
			return 1;
		}
		
		// Runs after the parse succeeds and clamps to 0–9, e.g. 12 becomes 9 and -3 becomes 0.
		if(LogLevel > 9)
			LogLevel = 9;
		else if (LogLevel < 0)
			LogLevel = 0;
		
		// At each successful init the previous log becomes smgwapi_old.log, replacing any older
		// copy, so only one earlier run is kept. A log this process already opened is closed first.
		if (out != null)
		{
			out.close();
			out = null;
		}
		// Relative name, so the log goes in the working directory.
		LogFile = new File("smgwapi.log");

		if(LogFile.exists())
		{
			File OldFile = new File("smgwapi_old.log");
			if (OldFile.exists())
			{
				OldFile.delete();
			}
			LogFile.renameTo(new File("smgwapi_old.log"));
		}

		try
		{
			LogFile = new File("smgwapi.log");
			// FileOutputStream without append creates a fresh file or truncates an existing one.
			LogFileStream = new FileOutputStream(LogFile);
			out = new PrintStream(LogFileStream);
		}
		catch(Exception ex)
		{
			// A log that cannot be opened does not fail init; out stays null and WriteSysLog tries
			// to open it again on its next call.
			System.out.print("LogManager init error while open file to file output stream");
		}
		
		// Only this path sets the value to 0; each failure path sets only the message string and
		// returns 1.
		err.SetErrorCodeString("InitSMGPAPI成功！");
		err.SetErrorCodeValue(0);
		return 0;
	}
	
		
	static String GetServerIp()
	{
		return ServerIP;	
	}
	
	static String GetClientIp()
	{
		return ClientIP;	
	}
	
	static int GetServerPort()
	{
		return ServerPort;
	}
	
	static String GetUserName()
	{
		return User;
	}
	
	static String GetPassword()
	{
		return Password;
	}
	
	/**
	 * The int wraps after 2147483647, so the call that follows returns -2147483648.
	 */
	static synchronized int GetSequenceNo()
	{
		// Pre-increments, so the first number handed out is 1, each to one caller only;
		// GetCurrentSequenceNo returns the last one without advancing.
		SequenceNo = SequenceNo + 1;
		return SequenceNo;
	}
	
	static int GetCurrentSequenceNo()
	{
		return SequenceNo;
	}	

	static String GetWithPrevPage()
	{
		return WithPrevPage;
	}
	
	static String GetWithNextPage()
	{
		return WithNextPage;
	}
	
	static int GetPageSpaceAscii()
	{
		return PageSpaceAscii;
	}
	
	static int GetPageSpaceGB()
	{
		return PageSpaceGB;
	}
	
	static int GetPageSpaceBinary()
	{
		return PageSpaceBinary;
	}
	
	static int GetWithPageIndex()
	{
		return WithPageIndex;
	}
	
	static int GetMaxPage()
	{
		return MaxPage;
	}
	
	static int GetRequestTimeout()
	{
		return RequestTimeout;
	}
	
	static int GetPermanentOrTemp()
	{
		return PermanentOrTemp;
	}
	
	/*******************************************
	 * A function to write a system logging file.
	 * @param ClassName the class name
	 * @param FunctionName the function name
	 * @param Description the description string or the Exception object
	 *******************************************/
	public static void WriteSysLog(String ClassName, String FunctionName, Object Description,int level)
	{	
		// Lazy open for calls made before init or after finalize; without append mode it truncates
		// any existing smgwapi.log.
		if(out == null)
		{
			try
			{
				LogFile = new File("smgwapi.log");
				LogFileStream = new FileOutputStream(LogFile);
				out = new PrintStream(LogFileStream);
			}
			catch(Exception ex)
			{
				System.out.print("LogManager init error while open file to file output stream");
				return;
			}
		}
			
		// The size check runs before the level filter, so rotation can happen during a call whose
		// message is then dropped. Each write is flushed, so length() reflects what has been
		// logged.
		if (LogFile.length() > 5000000)		// 5M
		{
			File OldFile = new File("smgwapi_old.log");
			if (OldFile.exists())
				OldFile.delete();
			out.close();
			try
			{
				LogFileStream.close();
			}
			catch(Exception ex)
			{
				System.out.print("LogManager error while close file output stream");
			}

			LogFile = new File("smgwapi.log");
			try
			{
				// The old copy was already deleted above, so this rename replaces it, keeping only
				// one earlier file as init does.
				LogFile.renameTo(new File("smgwapi_old.log"));
				LogFile = new File("smgwapi.log");
				LogFileStream = new FileOutputStream(LogFile);
				out = new PrintStream(LogFileStream);
			} 
			catch(Exception ex)
			{
				System.out.print("LogManager init error while open file to file output stream");
				return;
			}
		}

		// Clamped the same way as SetLogLevel, so a message of level 15 is treated as 9 and
		// written only when LogLevel is 9.
		if(level > 9)
			level = 9;
		
		if (level < 0)
			level = 0;
			
		// Lower numbers are written and higher ones dropped, e.g. with LogLevel 3, a level 2
		// message is written and a level 5 message is skipped.
		if(level > LogLevel)
			return;
		else
		{
			if ((ClassName == null)||(ClassName.equals("")))
				ClassName = "No ClassName";
			if ((FunctionName == null)||(FunctionName.equals("")))
				FunctionName = "No FunctionName";

			SimpleDateFormat MyFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String CurrentTime = MyFormat.format(new Date());
			   
			// Compares the exact class name, so only a String takes this branch; any other object
			// is cast to Exception, so Description must be a non-null String or Exception.
			if (Description.getClass().getName().equals("java.lang.String")) // if description is String
			{	
				// Produces a line of the form time [ClassName] [FunctionName] [text].
				String Log = CurrentTime + " [" + ClassName +"] [" +FunctionName +"] [" + Description.toString() + "]";
				out.println(Log);
				out.flush();
			}
			else // if description is Exception
			{	
				// The prefix is printed without a newline, so the stack trace begins on the same
				// line.
				String Log = CurrentTime+ " [" +ClassName +"] [" +FunctionName+"] ";
				out.print(Log);
				((Exception)Description).printStackTrace(out);
				out.flush();
			}
		}
	}
	
	/**
	 * @param level the level to set
	 */
	public static void SetLogLevel(int level) 
	{
		// Same 0–9 clamp as in init and WriteSysLog, e.g. 20 is stored as 9.
		if(level > 9)
			level = 9;
		
		if (level < 0)
			level = 0;
			
		LogLevel = level;
	}
	
	public static void PauseLog()
	{
		// SetLogLevel undoes this; in the meantime WriteSysLog still opens and rotates the file
		// even though it writes nothing.
		LogLevel = -1;	//所有的消息级别肯定大于-1
	}
	
	@Override
	protected void finalize() 
	{
		// The stream is static and shared, so finalizing any instance closes the log for every
		// caller; the next WriteSysLog sees out as null and reopens the file, truncating it.
		out.close();
		out = null;
		try
		{
			LogFileStream.close();
		}
		catch(Exception ex)
		{
			System.out.print("LogManager final error while close file output stream");
		}

		LogFileStream = null;
		LogFile = null;
	}
	
}
