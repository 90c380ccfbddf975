package tencent.gdt;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stands in for the host app's ad request and response messages (protobuf).
 */
public final class qq_ad_get {

    /** An ad request: who asks, for which positions. */
    public static final class QQAdGet extends MessageMicro {

        public final UserInfo user_info = new UserInfo();
        public final PBRepeatMessageField<PositionInfo> position_info = new PBRepeatMessageField<PositionInfo>();
        public final PBStringField gdt_cookie = new PBStringField();
        public final PBBoolField support_https = new PBBoolField();

        public static final class UserInfo extends MessageMicro {

            public final PBUInt64Field qq = new PBUInt64Field();
        }

        public static final class PositionInfo extends MessageMicro {

            public final PBStringField pos_id = new PBStringField();
            public final PBUInt32Field ad_count = new PBUInt32Field();
            public final PositionExt pos_ext = new PositionExt();

            public static final class PositionExt extends MessageMicro {

                public final PBUInt32Field deep_link_version = new PBUInt32Field();
            }
        }
    }

    /** An ad response: the ads of each position. */
    public static final class QQAdGetRsp extends MessageMicro {

        public final PBRepeatMessageField<PosAdInfo> pos_ads_info = new PBRepeatMessageField<PosAdInfo>();
        public final PBStringField gdt_cookie = new PBStringField();

        public static final class PosAdInfo extends MessageMicro {

            public final PBStringField pos_id = new PBStringField();
            public final PBRepeatMessageField<AdInfo> ads_info = new PBRepeatMessageField<AdInfo>();
        }

        public static final class AdInfo extends MessageMicro {

            public final DisplayInfo display_info = new DisplayInfo();
            public final ReportInfo report_info = new ReportInfo();
            public final AppInfo app_info = new AppInfo();
            public final PBUInt32Field product_type = new PBUInt32Field();

            public static final class DisplayInfo extends MessageMicro {

                public final BasicInfo basic_info = new BasicInfo();
                public final VideoInfo video_info = new VideoInfo();
                public final PBRepeatMessageField<ButtonInfo> button_info = new PBRepeatMessageField<ButtonInfo>();

                public static final class BasicInfo extends MessageMicro {

                    public final PBStringField img = new PBStringField();
                    public final PBStringField txt = new PBStringField();
                }

                public static final class VideoInfo extends MessageMicro {

                    public final PBStringField video_url = new PBStringField();
                }

                public static final class ButtonInfo extends MessageMicro {

                    public final PBStringField txt = new PBStringField();
                }
            }

            public static final class ReportInfo extends MessageMicro {

                public final PBStringField exposure_url = new PBStringField();
                public final PBStringField negative_feedback_url = new PBStringField();
            }

            public static final class AppInfo extends MessageMicro {

                public final PBStringField app_package_name = new PBStringField();
            }
        }
    }
}
