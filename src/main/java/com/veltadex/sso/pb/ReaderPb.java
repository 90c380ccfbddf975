package com.veltadex.sso.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Messages of the ReaderProtoSvr.report command: a report of reading flow (cmdtype 1) or of read
 * time (cmdtype 2), and the server's answer.
 */
public final class ReaderPb {

    private ReaderPb() {
    }

    /** One report: its kind and the entries of that kind. */
    public static final class DurationReportReq extends MessageMicro {

        public final PBUInt32Field cmdtype = new PBUInt32Field();
        public final PBRepeatMessageField<ReaderWater> water = new PBRepeatMessageField<ReaderWater>();
        public final PBRepeatMessageField<ReaderDuration> duration = new PBRepeatMessageField<ReaderDuration>();
    }

    /** A chapter of a book read at a time (seconds). */
    public static final class ReaderWater extends MessageMicro {

        public final PBUInt32Field bid = new PBUInt32Field();
        public final PBUInt32Field chapter = new PBUInt32Field();
        public final PBUInt32Field currtime = new PBUInt32Field();
    }

    /** A stretch of reading a book: when it began and ended and how long was read (seconds). */
    public static final class ReaderDuration extends MessageMicro {

        public final PBUInt32Field bid = new PBUInt32Field();
        public final PBUInt64Field seq = new PBUInt64Field();
        public final PBUInt32Field keeptime = new PBUInt32Field();
        public final PBUInt32Field begintime = new PBUInt32Field();
        public final PBUInt32Field endtime = new PBUInt32Field();
        public final PBUInt32Field plat = new PBUInt32Field();
        public final PBBytesField mqqversion = new PBBytesField();
        public final PBUInt32Field ext2 = new PBUInt32Field();
    }

    /** The answer: the report's kind and its error code, 0 when taken. */
    public static final class DurationReportResp extends MessageMicro {

        public final PBUInt32Field errcode = new PBUInt32Field();
        public final PBUInt32Field cmdtype = new PBUInt32Field();
    }
}
