/*
 * Runs UserInterface's calls over real TCP against stubs/SmgwStub.java, started once per class on
 * a free port with a TestIni copy of smgpc.ini. The stub prints one line for each packet it sees,
 * and a daemon thread queues those lines in Lines. Each test acts through Api and then checks the
 * gateway's view with NextLine. Init reloads Ini before every test, because some tests load other
 * settings into the shared GlobalVar state.
 */
package VelnoRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every job of UserInterface against the gateway stand-in stubs/SmgwStub.java, started as its own
 * process with a receive connection idle time of one second.
 */
public class UserInterfaceTest
{
	/**
	 * Gateway and Lines are shared by all tests, so a test waiting for a line matches its own
	 * MsgID or prefix and skips lines left by earlier tests.
	 */
	static Process Gateway;
	static String Ini;
	static final BlockingQueue<String> Lines=new LinkedBlockingQueue<String>();
	final UserInterface Api=new UserInterface();
	final ErrorCode Err=new ErrorCode();

	static int FreePort() throws Exception
	{
		// Binding port 0 lets the system pick an unused port, which is released again when the
		// socket closes, before the port is used.
		try(ServerSocket s=new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void StartGateway() throws Exception
	{
		// The gateway reads the same ini as the library, so it listens on the port the library
		// connects to. The trailing "1" sets the idle time before the gateway sends an ACTIVE_TEST
		// to one second.
		Ini=TestIni.Write("ServerPort",String.valueOf(FreePort()));
		Gateway=new ProcessBuilder(Paths.get(System.getProperty("java.home"),"bin","java").toString(),
			"stubs/SmgwStub.java",Ini,"1").redirectErrorStream(true).start();
		Thread reader=new Thread(()->
		{
			// Reading stops when the process output ends, as it does when StopGateway destroys the
			// process; any error ends the thread quietly.
			try
			{
				BufferedReader r=new BufferedReader(new InputStreamReader(Gateway.getInputStream(),
					StandardCharsets.UTF_8));
				for(String line;(line=r.readLine())!=null;)
					Lines.add(line);
			}
			catch(Exception ex)
			{
			}
		});
		reader.setDaemon(true);
		reader.start();
		// Tests start only after the gateway prints LISTEN, so no connection is tried before its
		// server socket is bound.
		NextLine("LISTEN");
	}

	@AfterClass
	public static void StopGateway()
	{
		Gateway.destroy();
	}

	@Before
	public void Init()
	{
		assertEquals(0,Api.InitSMGPAPI(Ini,Err));
	}

	/** The next line the gateway prints that starts with one of the prefixes. */
	static String NextLine(String... prefixes) throws Exception
	{
		while(true)
		{
			// Each wait lasts at most 30 seconds. Lines that match no prefix are thrown away.
			String line=Lines.poll(30,TimeUnit.SECONDS);
			assertNotNull("no line from the gateway starting with "+Arrays.toString(prefixes),line);
			for(String prefix:prefixes)
			{
				if(line.startsWith(prefix))
					return line;
			}
		}
	}

	static String Hex(byte[] b)
	{
		StringBuilder s=new StringBuilder();
		for(byte x:b)
			s.append(String.format("%02x",x&0xff));
		return s.toString();
	}

	SendSingleReq Single(String text,int needReport) throws Exception
	{
		SendSingleReq req=new SendSingleReq();
		req.setNNeedReport(needReport);
		req.setSServiceID("TEST");
		req.setSFeeType("00");
		req.setSFeeCode("");
		req.setSFixedFee("");
		req.setSValidTime("");
		req.setSAtTime("");
		req.setSChargeTermID("13300000000");
		req.setSReplyPath("10001");
		req.setSDestTermID("13311112222");
		req.setSMsgContent(text.getBytes("GB2312"));
		// NMsgLen is the byte count, not the char count: "hello 你好" is 6 + 4 = 10 GB2312 bytes.
		req.setNMsgLen(req.getSMsgContent().length);
		req.setSMsgID(new SmgpMsgID());
		req.setNErrorCode(Err);
		return req;
	}

	@Test
	public void ActiveTestLogsInAndAWrongKeyIsRefused() throws Exception
	{
		// This call logs in in send mode with the key from Ini, which matches the gateway's
		// IcpShareKey, so LOGIN status is 0.
		assertEquals(0,Api.SMGPActiveTest(Err));
		assertEquals("LOGIN client=10000001 mode=send status=0",NextLine("LOGIN"));

		// The new ini keeps the running gateway's port but has a different share key. The
		// gateway's MD5 check fails, it answers 21 and closes, and the library returns 1 with 21
		// in Err.
		assertEquals(0,Api.InitSMGPAPI(TestIni.Write("ServerPort",String.valueOf(GlobalVar.GetServerPort()),
			"IcpShareKey","wrong"),Err));
		assertEquals(1,Api.SMGPActiveTest(Err));
		assertEquals(21,Err.GetErrorCodeValue());
		assertEquals("LOGIN client=10000001 mode=send status=21",NextLine("LOGIN"));
	}

	@Test
	public void SendSingleDeliversTheTextAndReturnsItsMsgID() throws Exception
	{
		SendSingleReq req=Single("hello 你好",0);
		// a LinkID shorter than its 20 bytes goes padded, so the packet keeps its declared length
		req.setTlvPackageList(Arrays.asList(new TLVPackage(Tag.LinkID,"abc")));
		assertEquals(0,Api.SMGPSendSingle(req));
		String msgId="SUBMIT msgid="+Hex(req.getSMsgID().GetCurrentMsgID());
		// Format 15 shows that the library marked the mixed text as GB2312. The printed MsgID must
		// equal the one the library stored from SUBMIT_RESP.
		assertEquals(msgId+" src=10001 dest=13311112222 format=15 text=hello 你好",NextLine(msgId));
	}

	@Test
	public void SendSingleSendsALongTextAsIndexedPages() throws Exception
	{
		// The 321 bytes go as three SUBMITs, each starting with its 7-byte "(0i/03)" index.
		// Stripping the index and the markers must give back the text.
		String text="a"+"短信网关".repeat(40);
		assertEquals(0,Api.SMGPSendSingle(Single(text,0)));
		StringBuilder joined=new StringBuilder();
		for(int i=1;i<=3;i++)
		{
			String page=NextLine("SUBMIT").replaceFirst(".* text=","");
			assertTrue(page,page.startsWith("(0"+i+"/03)"));
			joined.append(page.substring(7).replaceAll("^<<|>>$",""));
		}
		assertEquals(text,joined.toString());
	}

	@Test
	public void SendSingleInFileModeSendsTheFileText() throws Exception
	{
		Path file=Files.createTempFile("msg",".txt");
		Files.write(file,"text from a file".getBytes());
		// With NMsgLen 0, SMsgContent is read as a file name and the file's text is sent. That
		// text is ASCII here, so format 0 is expected.
		SendSingleReq req=Single("",0);
		req.setNMsgLen(0);
		req.setSMsgContent(file.toString().getBytes());
		assertEquals(0,Api.SMGPSendSingle(req));
		assertTrue(NextLine("SUBMIT msgid="+Hex(req.getSMsgID().GetCurrentMsgID()))
			.endsWith(" format=0 text=text from a file"));
		Files.delete(file);
	}

	@Test
	public void AFieldErrorSendsNothing() throws Exception
	{
		SendSingleReq req=Single("must not arrive",0);
		// A one-character FeeType fails the field check with error 12 and return 1. The next
		// SUBMIT to arrive must be "arrives", which shows nothing of the rejected request reached
		// the gateway.
		req.setSFeeType("0");
		assertEquals(1,Api.SMGPSendSingle(req));
		assertEquals(12,Err.GetErrorCodeValue());
		assertEquals(0,Api.SMGPSendSingle(Single("arrives",0)));
		for(String line;!(line=NextLine("SUBMIT")).endsWith("text=arrives");)
			assertFalse(line,line.contains("must not arrive"));
	}

	@Test
	public void SendBatchCarriesAllDestinationsInOneSubmit() throws Exception
	{
		SendBatchReq req=new SendBatchReq();
		req.setSServiceID("TEST");
		req.setSFeeType("00");
		req.setSFeeCode("");
		req.setSFixedFee("");
		req.setSValidTime("");
		req.setSAtTime("");
		req.setSChargeTermID("13300000000");
		req.setSReplyPath("10001");
		// Both numbers go in one SUBMIT, and the gateway prints them as a comma-joined dest list.
		req.setSDestTermID(new String[] {"13311112222","13322223333"});
		req.setSMsgContent("hello all".getBytes());
		req.setNMsgLen(9);
		req.setSMsgID(new SmgpMsgID());
		req.setNErrorCode(Err);
		assertEquals(0,Api.SMGPSendBatch(req));
		String msgId="SUBMIT msgid="+Hex(req.getSMsgID().GetCurrentMsgID());
		assertEquals(msgId+" src=10001 dest=13311112222,13322223333 format=0 text=hello all",NextLine(msgId));
	}

	/** Calls SMGPDeliver until a message whose IsReport is the one asked for comes back. */
	DeliverResp Deliver(int isReport)
	{
		// Messages of the other kind are read and dropped, such as a status report left over from
		// an earlier test while waiting for an MO.
		DeliverResp msg=new DeliverResp();
		do
		{
			assertEquals(Err.GetErrorCodeString(),0,Api.SMGPDeliver(30,msg,Err));
		}
		while(msg.GetIsReport()!=isReport);
		return msg;
	}

	@Test(timeout=60000)
	public void DeliverAnswersActiveTestAndReturnsAnMO() throws Exception
	{
		// After the clear, NextLine waits for an ACTIVE_TEST_RESP sent after this test started.
		Lines.clear();
		// SMGPDeliver blocks on its own thread. After one idle second the gateway sends an
		// ACTIVE_TEST, which the library must answer while it keeps waiting for a DELIVER.
		CompletableFuture<DeliverResp> mo=CompletableFuture.supplyAsync(()->Deliver(0));
		NextLine("ACTIVE_TEST_RESP");
		OutputStream in=Gateway.getOutputStream();
		// A stdin line "SRC DEST TEXT" makes the gateway queue an MO DELIVER. The text holds
		// non-ASCII characters, so format 15 is expected.
		in.write("13355556666 10001 回复 yes\n".getBytes(StandardCharsets.UTF_8));
		in.flush();
		DeliverResp msg=mo.get();
		assertEquals("13355556666",msg.GetSrcTermID());
		assertEquals("10001",msg.GetDestTermID());
		assertEquals(15,msg.GetMsgFormat());
		assertEquals("回复 yes",new String(msg.GetMsgContent(),"GB2312"));
		// After returning the MO, the library must have sent a DELIVER_RESP for it.
		NextLine("DELIVER_RESP");
	}

	@Test(timeout=60000)
	public void DeliverReturnsTheStatusReportOfASend() throws Exception
	{
		SendSingleReq req=Single("report me",1);
		assertEquals(0,Api.SMGPSendSingle(req));
		NextLine("SUBMIT msgid="+Hex(req.getSMsgID().GetCurrentMsgID()));
		// The report's content starts with "id:" in bytes 0 to 2, so the raw 10-byte MsgID fills
		// bytes 3 to 12 and must equal the SUBMIT's MsgID. The source is the destination the
		// message went to.
		DeliverResp report=Deliver(1);
		byte[] content=report.GetMsgContent();
		assertEquals("13311112222",report.GetSrcTermID());
		assertArrayEquals(req.getSMsgID().GetCurrentMsgID(),Arrays.copyOfRange(content,3,13));
		assertTrue(new String(content,StandardCharsets.ISO_8859_1).contains(" stat:DELIVRD "));
	}

	@Test
	public void SendWithNoGatewayFailsAndIsLogged() throws Exception
	{
		// Nothing listens on a freshly freed port, so the connection is refused. The send returns
		// 1 with error 20, and ConnectServer writes the ConnectException to smgwapi.log.
		assertEquals(0,Api.InitSMGPAPI(TestIni.Write("ServerPort",String.valueOf(FreePort())),Err));
		assertEquals(1,Api.SMGPSendSingle(Single("hello",0)));
		assertEquals(20,Err.GetErrorCodeValue());
		String log=new String(Files.readAllBytes(Paths.get("smgwapi.log")),StandardCharsets.ISO_8859_1);
		assertTrue(log.contains("[Synsocket] [ConnectServer] java.net.ConnectException"));
	}
}
