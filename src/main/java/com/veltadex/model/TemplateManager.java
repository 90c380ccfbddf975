/*
 * Keeps a process-wide cache of ad templates keyed by chapter id and fills it on demand.
 * loadTemplate returns a cached template at once, or builds an Rx chain on a new thread that is
 * handed this manager. The static accessors getRequestedCids, getTemplates and requestTemplate
 * expose private state and fetchTemplate to those helper functions. fetchTemplate downloads the ad
 * data over HTTP, saves it under the tag's cache directory, and passes the found JSON file to
 * parseTemplateFile, which stores the parsed template in the shared map. requestedCids stops
 * repeat requests for a chapter until release clears both collections.
 */
package com.veltadex.model;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.ReaderFileUtils;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.http.Http;
import com.veltadex.online.OnlineTag;
import com.veltadex.view.template.AdvPicTemplate;
import com.veltadex.view.template.InteractTemplate;
import com.veltadex.view.template.StructTemplate;
import com.veltadex.view.template.StructTemplateWithButton;
import com.veltadex.view.template.Template;
import com.veltadex.view.template.TextHyperLinkTemplate;
import com.veltadex.view.utils.ViewStyleManager;
import com.tencent.mobileqq.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

import unnamed.TemplateDownloadFunc;
import unnamed.TemplateIdFilter;
import unnamed.TemplateRequestFunc;

public class TemplateManager {
	private static volatile TemplateManager instance;
	/**
	 * Static, so every instance and the static parse methods share one cache; int chapter ids are
	 * autoboxed to Integer keys on put and get.
	 */
	private static HashMap templates = new HashMap();
	/**
	 * Chapter ids that already have a request started, kept so that later loads do not start a
	 * duplicate request unless forced.
	 */
	private ArrayList requestedCids = new ArrayList();
	/**
	 * 当前的广告style
	 */
	public int viewStyle = ViewStyleManager.getInstance().getViewStyle();
	/**
	 * 缓存广告模板资源
	 */
	public static File templateDir;

	private TemplateManager() {
	}

	/**
	 * Double-checked locking; the volatile field makes a fully constructed instance visible to
	 * other threads after the first creation.
	 */
	public static TemplateManager getInstance() {
		if (instance == null) {
			synchronized (TemplateManager.class) {
				if (instance == null) {
					instance = new TemplateManager();
				}
			}
		}
		return instance;
	}

	public static ArrayList getRequestedCids(TemplateManager manager) {
		return manager.requestedCids;
	}

	public static HashMap getTemplates() {
		return templates;
	}

	public static void requestTemplate(TemplateManager manager, Context context, int cid, String url, OnlineTag onlineTag) {
		manager.fetchTemplate(context, cid, url, onlineTag);
	}

	/**
	 * Returns null when tag is null, or when the chapter was already requested and force is false.
	 * For example, a first call for chapter 7 records 7 and returns a chain, while a second
	 * unforced call returns null until chapter 7's template is cached.
	 */
	public Observable loadTemplate(final Context context, final OnlineTag tag, final boolean force) {
		Observable result = null;
		if (tag == null) {
			result = null;
		} else {
			final Template templateItem = (Template) templates.get(tag.getCurrentChapter());
			if (templateItem != null) {
				result = Observable.just(templateItem);
			} else {
				final int cid = tag.getCurrentChapter();
				if (!requestedCids.contains(cid) || force) {
					// A forced retry reuses the existing entry instead of adding the id twice.
					if (!requestedCids.contains(cid)) {
					requestedCids.add(cid);
					}
					// The chain emits the single chapter id and switches to a new thread before
					// the request and download steps, and the filter is given the same id.
					result = Observable.from(new Integer[] { cid }).observeOn(Schedulers.newThread()).map(new TemplateRequestFunc(this, tag)).map(new TemplateDownloadFunc(this, context, tag)).filter(new TemplateIdFilter(this, cid));
				}
			}
		}
		return result;
	}

	private void fetchTemplate(Context context, int cid, String url, OnlineTag onlineTag) {
		Log.print("DisappearLogic", String.format("request template,cid=%d", new Object[] { Integer.valueOf(onlineTag.getCurrentChapter()) }));
		// A session id of 0 is treated as no session and sent as an empty header.
		String sid = "" + Config.UserConfig.getSid(context);
		if (sid.equals("0")) {
			sid = "";
		}
		String stat_params = "";
		InputStream is = null;
		try {
			BasicHeader[] heads = {
					new BasicHeader("text_type", "1"),
					new BasicHeader("sid", sid),
					new BasicHeader("nosid", "1"),
					new BasicHeader("channel", Utility.getChannel(context)),
					new BasicHeader("safekey", Config.UserConfig.getSafeKey(context)),
					new BasicHeader("c_platform", Constant.PLATFORM),
					new BasicHeader("identify", "skey"),
					new BasicHeader("c_version", Version.VERSION_NAME),
					new BasicHeader("Referer", "http://referer.example"),
					new BasicHeader("cookie", Utility.getCookie(context)),
					new BasicHeader("skey", Config.UserConfig.getSkey(context)),
					new BasicHeader("ua", Config.UserConfig.getUserAgent()),
					new BasicHeader("stat_params", stat_params)
			};

			is = Http.request(url, heads, context).getInputStream();
			// With no cache directory, the response is opened but nothing is saved or parsed, so
			// no template is cached.
			if (onlineTag.getCacheDir() != null) {
				File f = new File(onlineTag.getCacheDir());
				ReaderFileUtils.mkdirsIfNotExit(f);
				f = new File(f + "/" + "template" + "/");
				if (!f.exists()) {
					ReaderFileUtils.mkdirsIfNotExit(f);
				}
				// Static, so each fetch overwrites it with <cacheDir>/template.
				templateDir = f;
				File jsonFile = Utility.findFile(Utility.saveStream(is, onlineTag.getCacheDir()), "reader_ad_mt_svr_GetBookAd");
				if (jsonFile != null) {
					parseTemplateFile(onlineTag.getBookId(), cid, jsonFile);
				}
			}
		} catch (Throwable t) {
			// Checked exceptions reach the caller without being declared, and the finally block
			// still closes the stream.
			throw sneakyThrow(t);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * The file's root object is keyed by the chapter id as a string, and that entry supplies
	 * ad_id, pid and a nested content string. Any parse error is only logged, and the map is left
	 * unchanged.
	 */
	public static void parseTemplateFile(String content_id, int cid, File jsonFile) {
		if ((jsonFile != null) && (!jsonFile.isDirectory())) {
			String str = FileUtils.readFileToString(jsonFile);
			try {
				JSONObject json = new JSONObject(str);
				json = (JSONObject) Utility.getJsonValue("" + cid, json);
				if (json != null) {
					Template template = parseTemplate(cid, json);
					if (template != null) {
						template.setIndex(cid);
						template.setContentId(content_id);
						template.setAid(json.getString("ad_id"));
						template.setTimestamp(json.getLong("pid"));
						templates.put(cid, template);
					}
				}
			} catch (Exception e) {
				Log.print("TemplateManager", "parse template config error:" + e.toString());
			}
		}
	}

	/**
	 * content holds JSON text that is parsed a second time; its tmpl value picks the template
	 * class and its cont_type value sets the level. Returns null on any error or unknown tmpl.
	 */
	private static Template parseTemplate(int index, JSONObject json) {
		Template t = null;
		try {
			if (json != null) {
				JSONObject cont = new JSONObject(json.optString("content"));
				if (cont != null) {
					Template created = createTemplate(cont.getInt("tmpl"));
					if (created != null) {
						created.setLevel(cont.getInt("cont_type"));
						created.parseJson(cont);
						t = created;
					}
				}
			}
		} catch (Exception e) {
			Log.print("TemplateManager", "Error:" + e.toString());
		}
		return t;
	}

	/**
	 * Each template's data is cleared before the map is emptied, and emptying requestedCids lets
	 * the next load request again.
	 */
	public void release() {
		for (Object o: templates.values()) {
			((Template) o).clearData();
		}
		templates.clear();
		requestedCids.clear();
	}
	/**
	 * Cached templates take the new theme at once, and templates parsed later are not themed here.
	 */
	public void setViewStyle(int viewStyle) {
		this.viewStyle = viewStyle;
		for (Object o: templates.values()) {
			((Template) o).setTheme(viewStyle);
		}
	}
	/**
	 * Values 1 to 5 map to the five template classes; any other value gives null, so the caller
	 * caches nothing.
	 */
	public static Template createTemplate(int index) {
		Template template = null;
		switch (index) {
		case 1:
			template = new TextHyperLinkTemplate();
			return template;
		case 2:
			template = new StructTemplate();
			return template;
		case 3:
			template = new StructTemplateWithButton();
			return template;
		case 4:
			template = new AdvPicTemplate();
			return template;
		case 5:
			template = new InteractTemplate();
			return template;
		default:
			return template;
		}
	}

	public Template getTemplate(int index) {
		return (Template) templates.get(index);
	}

	// Rethrows any throwable without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
