/*
 * Holds one process-wide HTTP engine, created on the first getInstance call by wrapping a started
 * HttpCommunicator in an OldHttpEngine; callers then fetch that shared engine through
 * getHttpEngine.
 */
package com.veltadex.dtask;

import com.tencent.mobileqq.transfile.INetEngine;
import com.tencent.mobileqq.transfile.OldHttpEngine;
import com.tencent.mobileqq.utils.httputils.HttpCommunicator;

public class DTaskEngineManager
{
    private INetEngine mHttpEngine;
    private static DTaskEngineManager mDTaskEngineManager;
    
    private DTaskEngineManager()
    {
        HttpCommunicator httpCommunicator = new HttpCommunicator(null, 32);
        httpCommunicator.start();
        mHttpEngine = new OldHttpEngine(httpCommunicator, true);
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance, and so only one
     * communicator is started.
     */
    public synchronized static DTaskEngineManager getInstance()
    {
        if (mDTaskEngineManager == null)
        {
            mDTaskEngineManager = new DTaskEngineManager();
        }
        return mDTaskEngineManager;
    }
    
    public INetEngine getHttpEngine()
    {
        return this.mHttpEngine;
    }
}
