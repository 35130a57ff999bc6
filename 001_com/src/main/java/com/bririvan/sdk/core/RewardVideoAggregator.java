/*
 * Aggregates reward-video ads from several channels and reports one of them to a listener. A
 * request is first served from the static cachePool when an entry for the same code id is valid
 * and already rendered; otherwise every channel loads in parallel and a bidding winner is picked.
 * loadAds submits one ChannelLoadTask per channel and arms a timeout task, and onChannelLoadFinish
 * runs that same task early once every channel has answered; a compare-and-set flag lets the
 * auction settle only once. A winner waits in biddingPool until its render callback arrives, and
 * then a fresh aggregator refills cachePool in the background.
 */
package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.channel.BiddingManager;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.constant.AdConstants;
import com.bririvan.sdk.feed.ChannelAdEntry;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.log.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励视频聚合竞价管理
 */
public class RewardVideoAggregator extends BiddingManager {

	// 缓存池
	public static List<ChannelAdEntry> cachePool = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());;

	// 竞价成功池(竞价成功将广告放入该池)
	public static List<ChannelAdEntry> biddingPool = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());

	/**
	 * Per-load state, rebuilt by each loadAds call and read by the timeout task and the channel
	 * callbacks; loadedChannels is set to null once the auction starts, so later completions stop
	 * being counted.
	 */
	public ExecutorService executor;
	public List<AbstractChannel> loadedChannels;
	public List<ChannelAdEntry> loadedAds;
	public List<UnionTracker.UnionDspTracker> requestTrackers;
	public List<UnionTracker.UnionDspTracker> bidTrackers;
	public Timer timeoutTimer;
	/**
	 * Marks the live round: onChannelLoadFinish ignores completions that carry any other timeout
	 * task.
	 */
	public volatile TimerTask currentTask;

	/**
	 * Every outcome, cached or live, is reported only through the listener, so a null listener
	 * ends the call at once.
	 */
	public void loadRewardAd(final Context context,
                             final DMAdConfig config,
			final List<AbstractChannel> channelList,
                             final DMRewardAdListener listener) {
		if (listener == null) {
			LogUtils2.logError("聚合SDK->激励视频->listener为空,激励视频广告无法回调");
			return;
		}

		// The pools are public static fields, so each is re-created here if it is null before it
		// is scanned or filled.
		if (cachePool == null) {
			cachePool = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());
		}

		if (biddingPool == null) {
			biddingPool = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());
		}

		// 查看是否有请求缓存池广告的结果
		int index = -1;
		ChannelAdEntry servedEntry = null;
		// An entry is served only if its code id matches and it is valid and already rendered;
		// load success is sent at once, and render success follows 100 ms later on a new Timer
		// thread.
		if (!cachePool.isEmpty()) {
			LogUtils2.logInfo("聚合SDK->激励视频->缓存池目前存在 " + cachePool.size() + " 条广告 : " + cachePool.toString());
			// 遍历整个缓存池,找到同广告位的广告
			synchronized (cachePool) {
				for (int i = 0; i < cachePool.size(); i++) {
					if (cachePool.get(i) != null
							&& cachePool.get(i).getCodeId().equals(config.getCodeId())
							&& cachePool.get(i).isValid()
							&& cachePool.get(i).isRewardRendered()) {
						final DMTemplateAd templateAd = cachePool.get(i).getAd();
						if (templateAd != null) {
							LogUtils2.logInfo("聚合SDK->激励视频->缓存池存在该广告位"
									+ ",渠道: " + cachePool.get(i).getChannelName() + " ,报价: " + cachePool.get(i).getPrice());
							index = i;
							servedEntry = cachePool.get(i);
							listener.onLoadSuccess(templateAd);
							// 延迟发送结果
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									listener.onRenderSuccess(templateAd);
								}
							}, 100);
							break;
						}
					}
				}
			}
		}

		// The served entry is removed by identity after the lock is released and is replaced by a
		// background refill; on a miss a live load runs with isCache false.
		if (index != -1) {
			// 从缓存池中删除已被获取的广告
			cachePool.remove(servedEntry);
			// 异步请求缓存广告到缓存池
			requestCachedAdAsync(context, config, channelList, listener);
		} else {
			LogUtils2.logInfo("聚合SDK->激励视频->缓存池没有该广告位,重新请求广告");
			// 缓存池没有
			loadAds(context, config, channelList, listener, false);
		}
	}

	/**
	 * With isCache true the results only feed cachePool and the listener gets no load callback;
	 * with false the winner is reported to the listener.
	 */
	public final void loadAds(final Context context, final DMAdConfig config, final List<AbstractChannel> channelList, final DMRewardAdListener listener, final boolean isCache) {
		try {
			// One thread per channel; an empty channel list makes newFixedThreadPool throw
			// IllegalArgumentException, which the catch below turns into onLoadFail, or into a log
			// line for a cache load.
			executor = Executors.newFixedThreadPool(channelList.size());
			loadedChannels = Collections.synchronizedList(new ArrayList<AbstractChannel>());
			loadedAds = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());
			requestTrackers = new ArrayList<>();
			bidTrackers = new ArrayList<>();
			// 超时计时器
			final Timer loadTimer = new Timer();
			timeoutTimer = loadTimer;
			// Both the timer thread and the last channel callback can run timerTask; the first
			// compareAndSet wins and the other call returns.
			final AtomicBoolean settled = new AtomicBoolean(false);
			final TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// Cancelled here as well, so the timer thread ends whichever path invoked run.
					loadTimer.cancel();
					// The auction is settled only once per load.
					if (!settled.compareAndSet(false, true)) {
						return;
					}
					// 无论那些聚合SDK广告请求完成,到这里肯定是进行竞价了,可以不等其他聚合进来就直接将请求结果上报服务器了
					if (loadedChannels != null) {
						// With loadedChannels null, onChannelLoadFinish stops counting completions
						// for this round.
						loadedChannels.clear();
						loadedChannels = null;
					}
					if (executor != null && !executor.isTerminated()) {
						// Interrupts channel loads that are still running after a timeout.
						executor.shutdownNow();
						executor = null;
					}
					// 将请求过程中的完整数据报并返回
					int resultTemplateId = OpenUtils.isVertical(context) ? 10002 : 70001;
					// Request trackers come from both successful and failed loads; bid trackers
					// come only from successful ones.
					if (requestTrackers != null
							&& !requestTrackers.isEmpty()) {
						TrackReporter.report(context, resultTemplateId, "https://track.example/union/req",
								config.getCodeId(), requestTrackers, "聚合SDK->激励视频->广告请求渠道列表->");
					}
					// 将竞价的数据返回
					if (bidTrackers != null
							&& !bidTrackers.isEmpty()) {
						TrackReporter.report(context, resultTemplateId, "https://track.example/union/bid",
								config.getCodeId(), bidTrackers, "聚合SDK->激励视频->>广告出价渠道列表->");
					}
					// 广告竞价
					final List<ChannelAdEntry> ads = loadedAds != null ? new ArrayList<ChannelAdEntry>(loadedAds) : null;
					if (isCache) {
						// 缓存聚合
						cacheWinningAd(context, resultTemplateId, ads, cachePool, config, "聚合SDK->激励视频->缓存广告");
					} else {
						if (listener != null) {
							if (ads != null && !ads.isEmpty()) {
								ChannelAdEntry channel = selectBiddingWinner(context, resultTemplateId, ads, config.getCodeId(), "聚合SDK->激励视频->");
								if (channel != null) {
									// 竞价成功的广告才进行回调
									biddingPool.add(channel);
									listener.onLoadSuccess(channel.getAd());
									// 查询竞胜渠道是否已经渲染完成
									boolean rewardRendered = renderChannelAd(channel, listener);
									if (rewardRendered) {
										LogUtils2.logInfo("聚合SDK->激励视频->在竞价完成时,当前竞胜的渠道已渲染完成");
										biddingPool.remove(channel);
										// 异步请求缓存广告
										requestCachedAdAsync(context, config, channelList, listener);
									} else {
										LogUtils2.logDebug("聚合SDK->激励视频->在竞价完成时,当前竞胜的渠道未渲染完成");
									}
								} else {
									// Ads arrived, but selectBiddingWinner returned none.
									listener.onLoadFail(ErrorResult.failed(), "未请求到有效广告");
								}
							} else {
								// No channel added an ad before the auction ran.
								listener.onLoadFail(ErrorResult.failed(), "所有渠道都未请求到有效广告");
							}
						} else {
							LogUtils2.logError("聚合SDK->激励视频->callback为空,无法回调");
						}
					}
				}
			};
			currentTask = timerTask;
			// 设定超时时间
			timeoutTimer.schedule(timerTask, AdConstants.LOAD_TIMEOUT);
			for (AbstractChannel channel : channelList) {
				// Each task carries timerTask so that its completion can be matched to this round.
				executor.submit(new ChannelLoadTask(this, channel, context, config, channelList, timerTask, isCache, listener));
			}
			// Tasks already submitted still run; no new ones are accepted.
			executor.shutdown();
		}catch (Throwable throwable){
			if (isCache) {
				LogUtils2.logError("聚合SDK->激励视频->请求缓存广告出现异常 : " + throwable.toString());
			} else {
				if (listener != null) {
					listener.onLoadFail(ErrorResult.failed(), "激励视频广告load异常 : " + throwable.toString());
				}
			}
		}
	}

	/**
	 * Counts finished channels for the current round and, once the count reaches the list size,
	 * runs the auction on the calling thread. For example, with three channels the third callback
	 * makes the size 3, equal to 3, and triggers it.
	 */
	public final void onChannelLoadFinish(AbstractChannel channel, List<AbstractChannel> channelList, TimerTask timerTask, String methodName) {
		try {
			if (timerTask == currentTask && loadedChannels != null) {
				// 某个渠道请求完成后会将该渠道记录,当所有渠道均请求完成后进行广告的处理
				loadedChannels.add(channel);
				if (loadedChannels.size() == channelList.size()) {
					LogUtils2.logInfo("聚合SDK->激励视频->" + methodName + "->所有渠道已请求完成,开始处理竞价");
					loadedChannels.clear();
					loadedChannels = null;
					// The timer is cancelled before the early run; if it has already fired, the
					// settled flag makes one of the two runs return.
					if (timeoutTimer != null) {
						// 在未达到设置的超时时间时,聚合已经请求完成后,则取消超时任务
						timeoutTimer.cancel();
						timeoutTimer = null;
					}
					if (timerTask != null) {
						timerTask.run();
					}
				}
			}
		} catch (Throwable throwable) {
			LogUtils2.logError("聚合SDK->激励视频->" + methodName + "->onLoadFinish->异常 : " + throwable.toString());
		}
	}

	/**
	 * 渲染封装的渠道广告
	 * @param channel 渠道实体
	 * @param callback 竞价回调
	 * @return 渲染完成的标志
	 */
	public final boolean renderChannelAd(ChannelAdEntry channel, final DMRewardAdListener callback) {
		if (channel != null) {
			if (channel.isRewardRendered()) {
				if (callback != null) {
					callback.onRenderSuccess(channel.getAd());
					return true;
				} else {
					LogUtils2.logError("聚合SDK->激励视频->渲染完成,但是回调监听为空,无法回调");
				}
			}
		}
		return false;
	}

	/**
	 * 异步请求缓存广告
	 */
	public final void requestCachedAdAsync(final Context context, final DMAdConfig config, final List<AbstractChannel> channelList, final DMRewardAdListener listener) {
		// The refill runs on the shared work executor. Its results go to cachePool through
		// cacheWinningAd, and the listener gets no load callback for it. It runs on an aggregator
		// of its own, as every load does, so late callbacks of the load before it (a render, an
		// ad after the timeout) cannot reach its ads, trackers or completion count.
		ServiceLocator.getWorkExecutor().submit(new Runnable() {
			@Override
			public void run() {
				LogUtils2.logError("聚合SDK->激励视频->开始异步请求缓存广告");
				new RewardVideoAggregator().loadAds(context, config, channelList, listener, true);
			}
		});
	}

	/**
	 * Runs one channel's load and routes its callbacks to the aggregator passed in, the one that
	 * owns this round.
	 */
	class ChannelLoadTask implements Runnable {

		private final AbstractChannel channel;
		private final Context context;
		private final DMAdConfig config;
		private final DMRewardAdListener listener;
		private final TimerTask timeoutTask;
		private final List channelList;
		private final boolean isCache;
		private final RewardVideoAggregator aggregator;

		ChannelLoadTask(RewardVideoAggregator aggregator,AbstractChannel channel, Context context, DMAdConfig config, List channelList, TimerTask timeoutTask, boolean isCache, DMRewardAdListener callback) {
			this.aggregator = aggregator;
			this.channel = channel;
			this.context = context;
			this.config = config;
			this.channelList = channelList;
			this.timeoutTask = timeoutTask;
			this.isCache = isCache;
			listener = callback;
		}

		@Override
		public void run() {
			channel.loadChannelRewardVideoAd(context, config, new ChannelAdLoadListener() {
				// Holds the ad this channel returned, so that a cache-load onRenderFail removes
				// only that ad from cachePool.
				private volatile DMTemplateAd reportedAd;

				@Override
				public void onLoadSuccess(DMTemplateAd ad, ChannelAdTracker result) {
					reportedAd = ad;
					aggregator.appendBidTracker(aggregator.bidTrackers,result, channel.name() + "->激励视频->");
					// A third-party channel bidding below 2 stays out of loadedAds, but its
					// trackers are still recorded and it still counts as finished.
					boolean isHighPrice = aggregator.isThirdPartyChannel(channel.name()) && ad.getBidPrice() < 2;
					if (isHighPrice) {
						LogUtils2.logError("聚合SDK->激励视频->" + channel.name() + "->广告原价低于2分钱,不参与竞价,广告请求失败, price = " + ad.getBidPrice());
					} else {
						if (aggregator.loadedAds != null) {
							aggregator.loadedAds.add(new ChannelAdEntry(channel, ad, result));
						}
					}
					if(aggregator.requestTrackers != null){
						aggregator.requestTrackers.add(aggregator.buildBidTracker(channel.getDspId(), result));
					}
					// Every load outcome ends in onChannelLoadFinish, so the round can settle
					// before the timeout.
					aggregator.onChannelLoadFinish(channel, channelList, timeoutTask, "onLoadSuccess()");
				}

				@Override
				public void onLoadFail(ChannelAdTracker result, String msg) {
					LogUtils2.logError("聚合SDK->激励视频->请求失败的渠道: " + channel.name());
					if(aggregator.requestTrackers != null){
						aggregator.requestTrackers.add(aggregator.buildBidTracker(channel.getDspId(), result));
					}
					aggregator.onChannelLoadFinish(channel, channelList, timeoutTask, "onLoadFail()");
				}

				@Override
				public void onLoadCancel(String msg) {
					LogUtils2.logError("聚合SDK->激励视频->请求取消的渠道: " + channel.name() + ", msg : " + msg);
					// A cancelled load adds no request tracker, but it still counts toward
					// completion.
					aggregator.onChannelLoadFinish(channel, channelList, timeoutTask, "onLoadCancel()");
				}

				@Override
				public void onRenderSuccess(DMTemplateAd ad) {
					LogUtils2.logDebug("聚合SDK->激励视频->是否请求缓存池广告: " + isCache + " ,渲染成功的渠道 : " + ad.toString());
					// 表明渠道已渲染
					if (aggregator.loadedAds != null && !aggregator.loadedAds.isEmpty()) {
						synchronized (aggregator.loadedAds) {
							for (int i = 0; i < aggregator.loadedAds.size(); i++) {
								if (aggregator.loadedAds.get(i) != null && aggregator.loadedAds.get(i).getChannel() == channel) {
									aggregator.loadedAds.get(i).setRewardRendered(true);
									break;
								}
							}
						}
					}
					// 判断请求的为普通广告还是缓存池广告
					if (isCache) {
						// 缓存池广告渲染
						if (cachePool != null && !cachePool.isEmpty()) {
							synchronized (cachePool) {
								for (ChannelAdEntry channel : cachePool) {
									if (channel != null && channel.getAd() == ad) {
										channel.setRewardRendered(true);
										break;
									}
								}
							}
						}
					} else {
						// 普通广告渲染
						if (biddingPool != null && !biddingPool.isEmpty()) {
							LogUtils2.logDebug("聚合SDK->激励视频->竞价成功的广告池 : " + biddingPool.toString());
							synchronized (biddingPool) {
								Iterator<ChannelAdEntry> iterator = biddingPool.iterator();
								while (iterator.hasNext()) {
									ChannelAdEntry entry = iterator.next();
									if (entry != null && entry.getAd() == ad) {
										entry.setRewardRendered(true);
										if (listener != null) {
											listener.onRenderSuccess(entry.getAd());
										} else {
											LogUtils2.logError("聚合SDK->激励视频->渲染完成,但是回调监听为空,无法回调");
										}
										iterator.remove();
										// 异步请求缓存广告
										aggregator.requestCachedAdAsync(context, config, channelList, listener);
										break;
									}
								}
							}
						}
					}
				}

				@Override
				public void onRenderFail(int errorCode, String msg) {
					LogUtils2.logError("聚合SDK->激励视频->渲染失败的渠道: " + channel.name() + " , 是否是请求缓存广告 : " + isCache);
					// Dropping the channel's entry keeps a failed render out of any auction that
					// has not yet taken its snapshot.
					if (aggregator.loadedAds != null) {
						synchronized (aggregator.loadedAds) {
							Iterator<ChannelAdEntry> adIterator = aggregator.loadedAds.iterator();
							while (adIterator.hasNext()) {
								ChannelAdEntry entry = adIterator.next();
								if (entry != null && channel == entry.getChannel()) {
									adIterator.remove();
									break;
								}
							}
						}
					}
					if (isCache) {
						// 删除缓存池该渠道广告
						if (cachePool != null && !cachePool.isEmpty()) {
							synchronized (cachePool) {
								Iterator<ChannelAdEntry> iterator = cachePool.iterator();
								while (iterator.hasNext()) {
									ChannelAdEntry entry = iterator.next();
									// Both channel and ad identity must match, so other cached ads
									// from the same channel stay.
									if (entry != null && channel == entry.getChannel() && entry.getAd() == reportedAd) {
										iterator.remove();
										break;
									}
								}
							}
						}
					} else {
						// 删除竞胜池该渠道广告
						if (biddingPool != null && !biddingPool.isEmpty()) {
							synchronized (biddingPool) {
								Iterator<ChannelAdEntry> iterator = biddingPool.iterator();
								while (iterator.hasNext()) {
									ChannelAdEntry entry = iterator.next();
									// Matched by channel only; the listener hears of the render
									// failure only if this channel's entry is waiting in
									// biddingPool.
									if (entry != null && channel == entry.getChannel()) {
										if (listener != null) {
											listener.onRenderFail(errorCode, msg);
										}
										iterator.remove();
										break;
									}
								}
							}
						}
					}
				}
			});
		}
	}
}
