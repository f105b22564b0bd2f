/*
 * Keeps two most-recent lists, one for articles and one for apps, with size limits of 5 and 10,
 * stored through DeviceContextDao as DeviceContextQueue objects. Each add loads the queue for its
 * type, sets the limit, enqueues the entry and saves the queue back under the same type. Each get
 * loads the queue, sets the limit and returns the entries as a string array without saving.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.controller;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.DeviceContextDao;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.DeviceContextType;
import co.calralix.telkom.deviceclient.help.eventtracker.utils.DeviceContextQueue;

public class DeviceContextController {

	private static final int ARTICLES_COUNT = 5;
	private static final int APPS_COUNT = 10;

	/**
	 * Each controller creates its own DAO; every call does a fresh load, so no queue is held
	 * between calls.
	 */
	private DeviceContextDao deviceContextDao = new DeviceContextDao();

	public void addMostRecentArticle(String article) {
		DeviceContextQueue articlesQueue = deviceContextDao
				.getQueueByType(DeviceContextType.MOST_RECENT_ARTICLES);

		// The limit is set again after each load and before enqueue, so it is in place when the
		// new entry is added.
		articlesQueue.setSizeLimit(ARTICLES_COUNT);
		articlesQueue.enqueue(article);
		deviceContextDao.saveQueue(DeviceContextType.MOST_RECENT_ARTICLES,
				articlesQueue);
	}

	public void addMostRecentApp(String app) {
		DeviceContextQueue appsQueue = deviceContextDao
				.getQueueByType(DeviceContextType.MOST_RECENT_APPS);

		appsQueue.setSizeLimit(APPS_COUNT);
		appsQueue.enqueue(app);
		deviceContextDao.saveQueue(DeviceContextType.MOST_RECENT_APPS,
				appsQueue);
	}

	public String[] getMostRecentArticles() {
		DeviceContextQueue articlesQueue = deviceContextDao
				.getQueueByType(DeviceContextType.MOST_RECENT_ARTICLES);
		// The limit is also applied on reads, so the returned array follows the same limit as the
		// adds.
		articlesQueue.setSizeLimit(ARTICLES_COUNT);
		return articlesQueue.toStringArray();
	}

	public String[] getMostRecentApps() {
		DeviceContextQueue appsQueue = deviceContextDao
				.getQueueByType(DeviceContextType.MOST_RECENT_APPS);
		appsQueue.setSizeLimit(APPS_COUNT);
		return appsQueue.toStringArray();
	}

}
