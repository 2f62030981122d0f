/*
 * Stand-in for an SMGP short message gateway (SMGW), which can't be had here. It lets the
 * library's jobs run end to end on this machine; it is not a gateway.
 *
 *   java stubs/SmgwStub.java [smgpc.ini] [activeIdleSeconds]
 *
 * Listens on ServerIP:ServerPort of the same smgpc.ini the library reads, checks LOGIN against
 * IcpId and IcpShareKey, answers SUBMIT with a new MsgID (and queues a status report when
 * NeedReport is 1), answers ACTIVE_TEST, and sends an ACTIVE_TEST on a receive connection that
 * has been idle for activeIdleSeconds (default 5). Each line typed on standard input as
 * "SRC DEST TEXT" becomes an MO DELIVER; MOs and reports go to a receive-mode connection, held
 * until one is logged in. Everything it sees is printed, one line each, in UTF-8.
 */
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class SmgwStub
{
	static final int LOGIN=0x00000001,LOGIN_RESP=0x80000001,SUBMIT=0x00000002,SUBMIT_RESP=0x80000002,
		DELIVER=0x00000003,DELIVER_RESP=0x80000003,ACTIVE_TEST=0x00000004,ACTIVE_TEST_RESP=0x80000004;

	static PrintStream Out;
	static String IcpId,IcpShareKey;
	static final AtomicInteger Sequence=new AtomicInteger();
	static final List<byte[]> Pending=new ArrayList<byte[]>();	// DELIVER bodies waiting for a receiver
	static volatile Connection Receiver;

	public static void main(String[] args) throws Exception
	{
		Out=new PrintStream(new FileOutputStream(FileDescriptor.out),true,"UTF-8");
		Properties p=new Properties();
		try(FileInputStream in=new FileInputStream(args.length>0?args[0]:"smgpc.ini"))
		{
			p.load(in);
		}
		IcpId=p.getProperty("IcpId","");
		IcpShareKey=p.getProperty("IcpShareKey","");
		long idleMillis=(args.length>1?Integer.parseInt(args[1]):5)*1000L;

		ServerSocket server=new ServerSocket(Integer.parseInt(p.getProperty("ServerPort")),50,
			InetAddress.getByName(p.getProperty("ServerIP")));
		Out.println("LISTEN "+p.getProperty("ServerIP")+":"+server.getLocalPort());

		Thread stdin=new Thread(SmgwStub::ReadStandardInput);
		stdin.setDaemon(true);
		stdin.start();
		Thread idle=new Thread(()->SendActiveTests(idleMillis));
		idle.setDaemon(true);
		idle.start();

		while(true)
		{
			Connection c=new Connection(server.accept());
			new Thread(c).start();
		}
	}

	/** Each line "SRC DEST TEXT" becomes an MO DELIVER. */
	static void ReadStandardInput()
	{
		try
		{
			BufferedReader r=new BufferedReader(new InputStreamReader(System.in,StandardCharsets.UTF_8));
			String line;
			while((line=r.readLine())!=null)
			{
				String[] f=line.trim().split(" ",3);
				if(f.length<3)
				{
					Out.println("ERROR expected: SRC DEST TEXT");
					continue;
				}
				byte[] text=f[2].getBytes("GB2312");
				int format=0;
				for(byte b:text)
				{
					if(b<0)
						format=15;
				}
				Queue(NewDeliver(0,format,f[0],f[1],text));
			}
		}
		catch(Exception ex)
		{
			Out.println("ERROR stdin "+ex);
		}
	}

	/** Sends an ACTIVE_TEST on the receive connection whenever it has been idle that long. */
	static void SendActiveTests(long idleMillis)
	{
		while(true)
		{
			try
			{
				Thread.sleep(100);
				Connection c=Receiver;
				if(c!=null&&System.currentTimeMillis()-c.LastTraffic>=idleMillis)
					c.Send(ACTIVE_TEST,Sequence.incrementAndGet(),new byte[0]);
			}
			catch(Exception ex)
			{
				// the connection's own thread notices the closed socket
			}
		}
	}

	static byte[] NewDeliver(int isReport,int format,String src,String dest,byte[] content) throws Exception
	{
		if(content.length>255)
			throw new IllegalArgumentException("content longer than 255 bytes");
		ByteArrayOutputStream b=new ByteArrayOutputStream();
		DataOutputStream d=new DataOutputStream(b);
		d.write(NewMsgID());
		d.writeByte(isReport);
		d.writeByte(format);
		d.write(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).getBytes());
		d.write(Fixed(src.getBytes(),21));
		d.write(Fixed(dest.getBytes(),21));
		d.writeByte(content.length);
		d.write(content);
		d.write(new byte[8]);
		return b.toByteArray();
	}

	static void Queue(byte[] deliver)
	{
		synchronized(Pending)
		{
			Pending.add(deliver);
		}
		Flush();
	}

	/** Hands the held DELIVERs to the receive connection, if one is logged in. */
	static void Flush()
	{
		synchronized(Pending)
		{
			Connection c=Receiver;
			while(c!=null&&!Pending.isEmpty())
			{
				try
				{
					c.Send(DELIVER,Sequence.incrementAndGet(),Pending.get(0));
					Pending.remove(0);
				}
				catch(Exception ex)
				{
					return;
				}
			}
		}
	}

	/** Gateway code 3, MMDDhhmm 4, sequence 3; each as BCD. */
	static byte[] NewMsgID()
	{
		String digits="100001"+new SimpleDateFormat("MMddHHmm").format(new Date())
			+String.format("%06d",Sequence.incrementAndGet()%1000000);
		byte[] id=new byte[10];
		for(int i=0;i<10;i++)
			id[i]=(byte)(((digits.charAt(2*i)-'0')<<4)|(digits.charAt(2*i+1)-'0'));
		return id;
	}

	static byte[] Fixed(byte[] value,int width)
	{
		return Arrays.copyOf(value,width);
	}

	static String Text(DataInputStream in,int width) throws Exception
	{
		byte[] b=new byte[width];
		in.readFully(b);
		int n=0;
		while(n<width&&b[n]!=0)
			n++;
		return new String(b,0,n,StandardCharsets.ISO_8859_1);
	}

	static String Hex(byte[] b)
	{
		StringBuilder s=new StringBuilder();
		for(byte x:b)
			s.append(String.format("%02x",x&0xff));
		return s.toString();
	}

	static byte[] Md5(byte[]... parts) throws Exception
	{
		MessageDigest md=MessageDigest.getInstance("MD5");
		for(byte[] part:parts)
			md.update(part);
		return md.digest();
	}

	static class Connection implements Runnable
	{
		final Socket Sock;
		final DataOutputStream Output;
		volatile long LastTraffic=System.currentTimeMillis();
		int Mode=-1;	// -1 not logged in, 0 send, 1 receive

		Connection(Socket s) throws Exception
		{
			Sock=s;
			Output=new DataOutputStream(s.getOutputStream());
		}

		synchronized void Send(int requestId,int sequenceId,byte[] body) throws Exception
		{
			Output.writeInt(12+body.length);
			Output.writeInt(requestId);
			Output.writeInt(sequenceId);
			Output.write(body);
			Output.flush();
			LastTraffic=System.currentTimeMillis();
		}

		public void run()
		{
			try
			{
				DataInputStream in=new DataInputStream(Sock.getInputStream());
				while(true)
				{
					int length=in.readInt();
					int requestId=in.readInt();
					int sequenceId=in.readInt();
					byte[] body=new byte[length-12];
					in.readFully(body);
					LastTraffic=System.currentTimeMillis();
					if(!Handle(requestId,sequenceId,new DataInputStream(new ByteArrayInputStream(body))))
						break;
				}
			}
			catch(Exception ex)
			{
				// the client closed the connection
			}
			if(Receiver==this)
				Receiver=null;
			try
			{
				Sock.close();
			}
			catch(Exception ex)
			{
			}
		}

		/** Returns false when the connection is to be closed. */
		boolean Handle(int requestId,int sequenceId,DataInputStream body) throws Exception
		{
			if(requestId==LOGIN)
			{
				String clientId=Text(body,8);
				byte[] authen=new byte[16];
				body.readFully(authen);
				int mode=body.readUnsignedByte();
				int timeStamp=body.readInt();
				byte[] expected=Md5(clientId.getBytes(),new byte[7],IcpShareKey.getBytes(),
					String.format("%010d",timeStamp).getBytes());
				int status=(clientId.equals(IcpId)&&Arrays.equals(authen,expected))?0:21;
				ByteArrayOutputStream b=new ByteArrayOutputStream();
				DataOutputStream d=new DataOutputStream(b);
				d.writeInt(status);
				d.write(Md5(new byte[] {0,0,0,(byte)status},authen,IcpShareKey.getBytes()));
				d.writeByte(0x30);
				Out.println("LOGIN client="+clientId+" mode="+(mode==1?"receive":"send")+" status="+status);
				Send(LOGIN_RESP,sequenceId,b.toByteArray());
				if(status!=0)
					return false;
				Mode=mode;
				if(mode==1)
				{
					Receiver=this;
					Flush();
				}
				return true;
			}
			if(Mode<0)
			{
				Out.println("ERROR request 0x"+Integer.toHexString(requestId)+" before LOGIN");
				return false;
			}
			switch(requestId)
			{
				case SUBMIT:
					Submit(sequenceId,body);
					return true;
				case DELIVER_RESP:
					byte[] msgId=new byte[10];
					body.readFully(msgId);
					Out.println("DELIVER_RESP msgid="+Hex(msgId)+" status="+body.readInt());
					return true;
				case ACTIVE_TEST:
					Send(ACTIVE_TEST_RESP,sequenceId,new byte[0]);
					return true;
				case ACTIVE_TEST_RESP:
					Out.println("ACTIVE_TEST_RESP seq="+sequenceId);
					return true;
				default:
					Out.println("ERROR unknown request 0x"+Integer.toHexString(requestId));
					return false;
			}
		}

		void Submit(int sequenceId,DataInputStream body) throws Exception
		{
			body.readUnsignedByte();	// MsgType
			int needReport=body.readUnsignedByte();
			body.readUnsignedByte();	// Priority
			Text(body,10);	// ServiceID
			Text(body,2);	// FeeType
			Text(body,6);	// FeeCode
			Text(body,6);	// FixedFee
			int format=body.readUnsignedByte();
			Text(body,17);	// ValidTime
			Text(body,17);	// AtTime
			String src=Text(body,21);
			Text(body,21);	// ChargeTermID
			int count=body.readUnsignedByte();
			String[] dests=new String[count];
			for(int i=0;i<count;i++)
				dests[i]=Text(body,21);
			byte[] content=new byte[body.readUnsignedByte()];
			body.readFully(content);
			Text(body,8);	// Reserve
			// TLVs are skipped unread, so none of them has any effect here, unlike a real gateway.
			while(body.available()>=4)
			{
				body.readUnsignedShort();	// Tag
				body.skipBytes(body.readUnsignedShort());
			}

			byte[] msgId=NewMsgID();
			ByteArrayOutputStream b=new ByteArrayOutputStream();
			DataOutputStream d=new DataOutputStream(b);
			d.write(msgId);
			// Every SUBMIT gets status 0 here whatever its fields; a real gateway answers invalid
			// ones with a non-zero status.
			d.writeInt(0);
			Out.println("SUBMIT msgid="+Hex(msgId)+" src="+src+" dest="+String.join(",",dests)
				+" format="+format+" text="
				+new String(content,format==15?"GB2312":"US-ASCII"));
			Send(SUBMIT_RESP,sequenceId,b.toByteArray());

			if(needReport!=1)
				return;
			String date=new SimpleDateFormat("yyMMddHHmm").format(new Date());
			ByteArrayOutputStream report=new ByteArrayOutputStream();
			report.write("id:".getBytes());
			report.write(msgId);
			report.write((" sub:001 dlvrd:001 Submit date:"+date+" done date:"+date
				+" stat:DELIVRD err:000 Text:").getBytes());
			report.write(content,0,Math.min(20,content.length));
			for(String dest:dests)
				Queue(NewDeliver(1,0,dest,src,report.toByteArray()));
		}
	}
}
