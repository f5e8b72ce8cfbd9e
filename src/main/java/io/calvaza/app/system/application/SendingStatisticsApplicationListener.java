/*
 * Forwards application visibility changes to statistics. Each foreground or background transition
 * builds a new screen event, named by the direction and tagged with screen id system, and sends it
 * through the injected client.
 */
package io.calvaza.app.system.application;

import android.support.annotation.NonNull;

import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;

public class SendingStatisticsApplicationListener implements ApplicationListener {

	@NonNull
	private final StatisticsClient statisticsClient;

	public SendingStatisticsApplicationListener(@NonNull StatisticsClient statisticsClient) {
		this.statisticsClient = statisticsClient;
	}

	@Override
	public void onApplicationForeground() {
		Event event = Event.Builder.event().withScreenEvent("app_goto_foreground").withScreenId("system").build();
		statisticsClient.send(event);
	}

	@Override
	public void onApplicationBackground() {
		Event event = Event.Builder.event().withScreenEvent("app_goto_background").withScreenId("system").build();
		statisticsClient.send(event);

	}

}
