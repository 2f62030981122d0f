package VelnoRo;

/**
 * TLV参数编号
 * 
 */
public class Tag
{
    //协议ID,由短信网关分配。
    public final static int TP_pid = 0x0001;
    //协议头格式标识
    public final static int TP_udhi = 0x0002;
    //点播业务使用的LinkID
    public final static int LinkID = 0x0003;
    //计费用户类型字段
    //0:对目的终端计费；
    //1：对源终端计费；
    //2：对SP计费;
    //3：表示本字段无效，对谁计费参见Fee_terminal_Id字段。
    public final static int ChargeUserType = 0x0004;
    //被计费用户的号码类型，
    //0：真实号码；1：伪码
    public final static int ChargeTermType = 0x0005;
    //被计费用户的号码
    public final static int ChargeTermPseudo = 0x0006;
    //目的终端类型，0：真实号码；1：伪码
    public final static int DestTermType = 0x0007;
    //目的终端号码，SP发给短信网关的号码为真实号码，网关发送给SP的号码为伪码固话号码，前面加0。
    public final static int DestTermPseudo = 0x0008;
    //相同Msg_Id的信息总条数，从1开始。
    public final static int PkTotal = 0x0009;
    //相同Msg_Id的信息序号，从1开始。
    public final static int PkNumber = 0x000A;
    //提交短信消息类型，VASP向短信网关提交信息时有效。
    //0：非转发信息；
    //2：转发信息;
    public final static int SubmitMsgType = 0x000B;
    //SP在收到电话网关的转发信息后需回复处理状态，并填写该字段
    //　0：同意，
    //　1: 不同意
    public final static int SPDealReslt = 0x000C;
    //源终端号码类型
    //0：真实号码；1：伪码；
    public final static int SrcTermType = 0x000D;
    //源终端号码
    //SP发给短信网关的号码为真实号码，网关发送给SP的号码为伪码固话号码，前面加0。
    public final static int SrcTermPseudo = 0x000E;
    //转发信息的节点数，不包含源和目的节点，即最大值为8。
    public final static int NodesCount = 0x000F;
    //点播业务的MSA_ID
    public final static int MsgSrc = 0x0010;
    //点播业务的源号码类型
    //0：真实号码；
    //1：伪码
    public final static int SrcType = 0x0011;
    //点播业务的Service_ID
    public final static int MServiceID = 0x0012;
}
