/*
 * Sends reading reports over the ReaderProtoSvr.report command and turns the server's answer into
 * observer events. reportReadingFlow packs chapter flow items as cmdtype 1 with subcmd 1.
 * handleReqReadTime packs duration records as cmdtype 2 with subcmd 2 and attaches their record
 * ids. Both start ReaderServlet with the encoded bytes. onReceive routes the response to
 * handleReportResponse, which notifies ReaderCommonBusinessObserver instances with event types 1
 * to 4 and records a status through ReaderSSOManager.reportStatus.
 */
package com.veltadex.sso;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.dtask.entity.ReaderFlowEntity;
import com.veltadex.readtime.ReadTimeRecordEntity;
import com.veltadex.sso.pb.ReaderPb;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.qphone.base.remote.FromServiceMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mqq.app.NewIntent;

public class ReaderCommonBusinessHandler extends ReaderBusinessHandler {

    public ReaderCommonBusinessHandler(AppInterface app)
    {
        super(app);
    }

    @Override
    public void onReceive(Intent intent, FromServiceMsg msg, Object data)
    {
        String cmd = msg.getServiceCmd();
        // A message with no command is dropped silently, and any command other than the report
        // command is ignored.
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        Log.colorInfo("ReaderCommonBusinessHandler", "onReceive");
        if ("ReaderProtoSvr.report".equals(cmd))
            handleReportResponse(intent, msg, data);
    }

    @Override
    protected Class<? extends BusinessObserver> getObserverClass()
    {
        return ReaderCommonBusinessObserver.class;
    }

    /**
     * 异步发送阅读流水到BOSS
     * @param bid    书籍ID
     * @param items  阅读流水列表
     */
    public void reportReadingFlow(int bid, List<ReaderFlowEntity> items)
    {
        ReaderPb.DurationReportReq req = new ReaderPb.DurationReportReq();
        // cmdtype 1 is the value handleReportResponse later matches to send event 1 or 2.
        req.cmdtype.set(1);
        List<ReaderPb.ReaderWater> list = new ArrayList<>();
        for (ReaderFlowEntity aItems : items)
        {
            ReaderPb.ReaderWater water = new ReaderPb.ReaderWater();
            water.bid.set(bid);
            water.chapter.set(aItems.chapterId);
            water.currtime.set(aItems.curTime);

            list.add(water);
        }
        req.water.set(list);
        req.setHasFlag(true);

        byte[] pbData = req.toByteArray();
        // Nothing is sent when encoding yields no bytes, and observers are not notified in that
        // case.
        if ((pbData == null) || (pbData.length == 0))
        {
            Log.colorInfo("ReaderCommonBusinessHandler", "handleReqContinueRead error, data=" + pbData);
        }
        else {
            NewIntent intent = new NewIntent(this.appInterface.getApp(), ReaderServlet.class);
            intent.putExtra("cmd", "ReaderProtoSvr.report");
            intent.putExtra("data", pbData);
            // handleReportResponse reads subcmd from its intent for the status it reports, and
            // uses -1 when the extra is absent.
            intent.putExtra("subcmd", 1);
            this.appInterface.startServlet(intent);
            Log.colorInfo("ReaderCommonBusinessHandler", "handleReqContinueRead startServlet");
        }
    }

    /**
     * 多个连续时间段上报到BOSS，后台返回结果后会通知订阅者
     * @param timeList  阅读时长列表
     */
    public void handleReqReadTime(List<ReadTimeRecordEntity> timeList)
    {
        ReaderPb.DurationReportReq req = new ReaderPb.DurationReportReq();
        req.cmdtype.set(2);
        List readdurationList = new ArrayList();
        // Record ids are collected in the same order as the durations, so the response side can
        // hand observers the ids of the records that were or were not accepted.
        ArrayList<Integer> idList = new ArrayList<>();

        for (ReadTimeRecordEntity entity : timeList) {
            ReaderPb.ReaderDuration readerDuration = new ReaderPb.ReaderDuration();
            readerDuration.bid.set((int)entity.mBookID);
            readerDuration.seq.set(entity.mStreamSeq);
            int readTime = entity.mReadTime;    // already in seconds
            readerDuration.keeptime.set(readTime);
            Log.error("ReaderCommonBusinessHandler", "-->final report time:"+readTime+"s");
            readerDuration.begintime.set(entity.mStartReadTime);
            readerDuration.endtime.set(entity.mEndReadTime);
            readerDuration.plat.set(1);
            // mqqversion carries the plug-in version string as bytes in the platform's default
            // charset.
            readerDuration.mqqversion.set(ByteStringMicro.copyFrom(Version.pluginVersion.getBytes()));
            // ext2 is set to 1 only when the plug-in was started from channel "100081" and left
            // unset otherwise.
            if (android.text.TextUtils.equals("100081", ReaderBaseActivity.mChannelId)) {
                readerDuration.ext2.set(1);
            }
            readdurationList.add(readerDuration);
            idList.add(entity.mID);
            Log.colorDebug("ReaderCommonBusinessHandler", "-->record to server:" + entity.toString());
        }
        req.duration.set(readdurationList);
        req.setHasFlag(true);

        byte[] pbData = req.toByteArray();
        if ((pbData == null) || (pbData.length == 0))
        {
            Log.colorInfo("ReadTimeReport", "handleReqContinueRead error, data=" + pbData);

        }
        else {
            NewIntent intent = new NewIntent(this.appInterface.getApp(), ReaderServlet.class);
            intent.putExtra("cmd", "ReaderProtoSvr.report");
            intent.putExtra("data", pbData);
            intent.putExtra("subcmd", 2);
            // save record ID
            intent.putIntegerArrayListExtra("id_list", idList);
            this.appInterface.startServlet(intent);
            Log.colorInfo("ReaderCommonBusinessHandler", "handleReqReadTime startServlet");
        }
    }

    public void handleReqReadTime(ReadTimeRecordEntity[] entities){
        // An empty array sends nothing, whereas the list overload encodes whatever list it is
        // given.
        if (entities.length != 0){
            List<ReadTimeRecordEntity> list = new ArrayList<>();
            Collections.addAll(list, entities);
            handleReqReadTime(list);
        }
    }

    private void handleReportResponse(Intent intent, FromServiceMsg msg, Object data) {
        Log.colorInfo("ReaderCommonBusinessHandler", "handleRespReaderReport");
        ArrayList<Integer> idList = null;
        // idList stays null when the intent lacks the extra, and observers then get a bundle that
        // holds null under id_list.
        if (intent.hasExtra("id_list"))
        {
            idList = intent.getIntegerArrayListExtra("id_list");
        }
        Log.colorDebug("ReaderCommonBusinessHandler", "---record id in response:" + (null == idList ? "null": idList.toString()));

        // A transport failure does not check the request kind: events 2 and 4 are both sent, so
        // listeners for either report hear of it. The status uses code -2001 with the fail code
        // and message joined by a colon.
        if (!msg.isSuccess())
        {
            notifyObservers(2, false, null);
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("id_list", idList);
            notifyObservers(4, false, bundle);

            ReaderSSOManager.reportStatus("ReaderProtoSvr.report", String.valueOf(intent.getIntExtra("subcmd", -1)), -2001,
                    msg.getBusinessFailCode() + ":" + msg.getBusinessFailMsg());
        }
        else
        {
            byte[] pbData = (byte[])data;
            ReaderPb.DurationReportResp response = new ReaderPb.DurationReportResp();
            try
            {
                response.mergeFrom(pbData);
            }
            catch (Exception e)
            {
                Log.colorInfo("ReaderCommonBusinessHandler", "onReceive DurationReportResp mergeFrom exception:" + e.getMessage());

                // An unparsable body is handled below the same way as a body without errcode.
                response = null;
            }if ((response == null) || (!response.errcode.has()))
        {
            notifyObservers(2, false, null);
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("id_list", idList);
            notifyObservers(4, false, bundle);

            ReaderSSOManager.reportStatus("ReaderProtoSvr.report", String.valueOf(intent.getIntExtra("subcmd", -1)), -2002,
                    "SSO_ERROR_RESP_NULL");
        }
        else
        {
            int errcode = response.errcode.get();
            // A response without cmdtype falls to the default branch, which records a status but
            // notifies no observer.
            int cmdType = -1;
            if (response.cmdtype.has()) {
                cmdType = response.cmdtype.get();
            }
            Log.colorInfo("ReaderCommonBusinessHandler", "errcode=" + errcode + " cmdtype=" + cmdType);

            switch (cmdType) {
                // Duration reports: errcode 0 sends event 3 with the record ids, any other code
                // sends event 4 with the same ids, and the status carries the server errcode.
                case 2:
                    if (errcode == 0)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putIntegerArrayList("id_list", idList);
                        notifyObservers(3, true, bundle);

                        ReaderSSOManager.reportStatus("ReaderProtoSvr.report", cmdType+"", 0, "");
                    }
                    else
                    {
                        // save idList that failed to report
                        Bundle bundle = new Bundle();
                        bundle.putIntegerArrayList("id_list", idList);
                        notifyObservers(4, false, bundle);

                        ReaderSSOManager.reportStatus("ReaderProtoSvr.report", cmdType+"", errcode, "");
                    }
                    break;
                // Flow reports carry no ids: errcode 0 sends event 1 and any other code sends
                // event 2.
                case 1:
                    if (errcode == 0)
                    {
                        notifyObservers(1, true, null);

                        ReaderSSOManager.reportStatus("ReaderProtoSvr.report", cmdType+"", 0, "");
                    }
                    else
                    {
                        notifyObservers(2, false, null);
                        ReaderSSOManager.reportStatus("ReaderProtoSvr.report", cmdType+"", errcode, "");
                    }
                    break;
                default:
                    ReaderSSOManager.reportStatus("ReaderProtoSvr.report", cmdType+"", errcode, "error cmdtype");
                    break;
            }
        }
        }
    }
}
