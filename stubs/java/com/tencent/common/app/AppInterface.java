package com.tencent.common.app;

import android.os.Bundle;

import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import mqq.app.MSFServlet;
import mqq.app.NewIntent;
import mqq.manager.Manager;

/**
 * Stands in for the host app's runtime of a plug-in process: the signed-in account, the
 * application, the managers by id and the MSF servlets.
 */
public abstract class AppInterface {

    private final BaseApplicationImpl application;
    private final Map<Integer, Manager> managers = new HashMap<Integer, Manager>();
    private String account;

    public AppInterface(BaseApplicationImpl application, String processName) {
        this.application = application;
    }

    void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public long getLongAccountUin() {
        return Long.parseLong(account);
    }

    public String getCurrentAccountUin() {
        return account;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public BaseApplication getApp() {
        return application;
    }

    public abstract int getAppid();

    public abstract EntityManagerFactory getEntityManagerFactory(String uin);

    /** The ORM factory of the signed-in account. */
    public EntityManagerFactory getEntityManagerFactory() {
        return getEntityManagerFactory(account);
    }

    public Manager getManager(int name) {
        return managers.get(name);
    }

    public void addManager(int name, Manager manager) {
        managers.put(name, manager);
    }

    /** Hands the request to a new instance of the servlet the intent names. */
    public void startServlet(NewIntent intent) {
        try {
            intent.getServlet().getDeclaredConstructor().newInstance().service(intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create servlet " + intent.getServlet(), e);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onDestroy() {
        for (Manager manager : managers.values()) {
            manager.onDestroy();
        }
        managers.clear();
    }

    protected void onRunningBackground() {
    }
}
