/*
 * Models an 8-byte body made of an int packet id and a one-byte type; a request parsed from bytes
 * becomes its response when both fields are incremented and the body is serialized again.
 */
package com.wellebex.jres.impl.t2channel.reliable;

import com.wellebex.jres.common.share.util.ByteArrayUtil;

public class ReliableBody {
    private int packetId = 0;
    private byte packetType = 0;

    public ReliableBody() {

    }

    public ReliableBody(byte[] reqData) {
        // reqData must hold at least five bytes, and anything past index 4 is ignored.
        this.packetId = ByteArrayUtil.byteArrayToInt_C(reqData, 0);
        this.packetType = reqData[4];
    }

    public byte[] change2Response() {
        // Mutates this body. Id 7 with type 1 becomes id 8 with type 2, and type 127 wraps to
        // -128.
        this.packetId += 1;
        this.packetType += 1;
        return getData();
    }

    public byte[] getData() {
        byte[] buff = new byte[8];
        ByteArrayUtil.intToByteArray_C(this.packetId, buff, 0);
        buff[4] = this.packetType;
        return buff;
    }

    public int getPacketId() {
        return this.packetId;
    }

    public byte getPacketType() {
        return this.packetType;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setPacketType(byte packetType) {
        this.packetType = packetType;
    }
}
