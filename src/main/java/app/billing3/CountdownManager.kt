/*
 * Runs one shared wall-clock countdown and sends its progress to consumers registered by key.
 * start sets a global end time on the first call, registers the consumer, gives it an immediate
 * tick and launches a single CountdownTicker if none is running. The ticker then formats the
 * remaining time for each consumer every 500 ms. endTimeMillis, consumers and timer are shared
 * state and are cleared together by resetSession, by stop when the last consumer leaves, and by
 * the ticker's onFinish. Calling start with a key that is not yet registered while a countdown is
 * active clears everything and begins a fresh countdown.
 */
package app.billing3

import android.os.CountDownTimer
import java.util.Locale

/**
 * 全局倒计时管理器，支持多个消费者共享同一倒计时。
 *
 * 特性：
 * - 支持创建时传入倒计时总时长（毫秒），默认 4 分钟（240 秒）。
 * - 所有注册的消费者共享同一倒计时；订阅时即刻回显当前进度，不重新开始。
 * - 倒计时结束时为所有 consumer 回调归零的进度并通知结束，随后清空状态。
 * - 可主动 `resetSession()` 将倒计时重置为首次启动状态（计时、消费者、Timer 全部清空）。
 *
 * 主要 API：
 * - start(owner, schema, durationMs, onTick, onFinished)
 * - stop(owner)
 * - resetSession()
 */
object CountdownManager {

    /**
     * 默认倒计时时长
     */
    const val DEFAULT_DURATION_MS = 1000L * 60L * 4L // 4 min

    private fun Long.toTimeParts(): RawTick {
        // 向上取整到秒，避免毫秒截断导致显示提前少一秒
        val totalSeconds = (this + 999L) / 1000L
        // 3725 seconds splits into 1 hour, 2 minutes and 5 seconds; hours are not capped at 24.
        val hours = (totalSeconds / 3600).toInt()
        val minutes = ((totalSeconds % 3600) / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        return RawTick(totalSeconds, hours, minutes, seconds)
    }

    /**
     * 时分秒解析格式化
     *
     * @param timerFormat 外部选择的时分秒格式 - TimerFormat
     * @param rawTick 时分秒计算结果 - RawTick
     * @return 解析返回结果 - Tick
     */
    private fun formatTick(timerFormat: TimerFormat, rawTick: RawTick): Tick {
        // Locale.US keeps the digits ASCII whatever the device locale is; in MIN_SEC, 3725 seconds
        // prints as 62:05 rather than wrapping the minutes.
        val formatted = when (timerFormat) {
            // 00:00:00
            TimerFormat.HOUR_MIN_SEC -> {
                "%02d:%02d:%02d".format(
                    Locale.US,
                    rawTick.hours,
                    rawTick.minutes,
                    rawTick.seconds
                )
            }
            // 00:00
            TimerFormat.MIN_SEC -> {
                "%02d:%02d".format(
                    Locale.US,
                    rawTick.totalSeconds / 60L, // 总分钟数（非 0~59）
                    rawTick.seconds
                )
            }
        }
        // The Tick always carries the hour/minute/second split, even in MIN_SEC mode; only the
        // formatted string depends on the format.
        return Tick(rawTick.hours, rawTick.minutes, rawTick.seconds, formatted)
    }

    /** 注册的所有消费者 */
    private val consumers = LinkedHashMap<String, TickConsumer>()

    /** 全局结束时间戳（epoch millis），0 表示未开始 */
    private var endTimeMillis: Long = 0L

    /** 全局唯一的 CountDownTimer */
    private var timer: CountDownTimer? = null

    /**
     * 完全重置倒计时到首次启动状态：
     * - 停止并取消定时器
     * - 清空消费者
     * - 清除全局结束时间
     */
    @Synchronized
    fun resetSession() {
        endTimeMillis = 0L
        consumers.clear()
        timer?.cancel()
        timer = null
    }

    /**
     * 启动倒计时。
     *
     * - 任意端首次订阅会自动拉起全局计时器。
     * - 已经在进行中的倒计时将被复用，订阅时立即回显当前进度。
     *
     * @param key 消费者 key
     * @param timerFormat 外部选择的时分秒格式 - TimerFormat
     * @param durationMs 倒计时总时长（毫秒）。小于等于 0 时使用 [DEFAULT_DURATION_MS]
     * @param onTick 实时倒计时回调
     * @param onFinished 倒计时结束回调
     */
    @Synchronized
    fun start(
        key: String,
        timerFormat: TimerFormat,
        durationMs: Long = DEFAULT_DURATION_MS, // 外部可选择传入倒计时时长，默认 4 min
        onTick: (Tick) -> Unit,
        onFinished: () -> Unit
    ) {
        val effectiveDuration = if (durationMs <= 0L) DEFAULT_DURATION_MS else durationMs

        // Membership is read before the map changes, so it tells whether this key already belongs
        // to the running session.
        val isKeyExist = consumers.containsKey(key)
        val nowMillis = System.currentTimeMillis()

        // 已过结束时间，则销毁计时
        val hasFinishedBefore = endTimeMillis != 0L && nowMillis >= endTimeMillis
        // 已经有倒计时开始，但 key 发生改变，重新初始化计时
        val hasExpiredByDifferentKey = endTimeMillis != 0L && !isKeyExist

        // 时间已过期或 key 改变，需要重新开始
        if (hasFinishedBefore || hasExpiredByDifferentKey) {
            // Either restart trigger wipes every consumer, not just this key, and cancels the old
            // ticker, so a new one is created below against the new end time.
            timer?.cancel()
            timer = null
            consumers.clear()
            endTimeMillis = 0L
        }

        // 尚未开始时设置结束时间
        if (endTimeMillis == 0L) {
            // effectiveDuration only matters when a session begins; a start that joins a running
            // countdown ignores its own duration.
            endTimeMillis = System.currentTimeMillis() + effectiveDuration
        }

        // 注册 consumer（后注册的 consumer 会立即回显当前进度，不重新开始）
        consumers[key] = TickConsumer(timerFormat, onTick, onFinished)

        // 即刻输出一次当前进度，保证后进入的端也能即刻看到
        val currentRemaining = endTimeMillis - System.currentTimeMillis()
        val safeRemaining =
            if (currentRemaining > 0L) currentRemaining else {
                // This branch is reached only if the end time passed between the checks above and
                // here; the countdown then restarts with this call's duration.
                endTimeMillis = System.currentTimeMillis() + effectiveDuration // 重新设定结束时间
                endTimeMillis - System.currentTimeMillis() // 基于最新的 endTime 减去当前时间戳
            }

        // 立即回显：基于最新的剩余时间
        safeRemaining.toTimeParts().let { rawTick ->
            consumers[key]?.let { consumer -> consumer.onTick(formatTick(consumer.schema, rawTick)) }
        }

        // 如果定时器未启动，则启动全局定时器
        if (timer == null) {
            // The ticker counts down from the remaining time, not the full duration, and is
            // created once per session; later starts reuse it.
            timer = CountdownTicker(safeRemaining).start()
        }
    }

    /**
     * 停止指定消费者。
     * 若所有消费者均停止，则停止并清空全局定时器与结束时间。
     */
    @Synchronized
    fun stop(key: String) {
        // If no consumers are left after the removal, the whole session ends, including when the
        // key was never registered.
        consumers.remove(key)
        if (consumers.isEmpty()) {
            endTimeMillis = 0L
            timer?.cancel()
            timer = null
        }
    }

    /**
     * 全局倒计时定时器，每 500ms 向所有 consumer 分发当前进度。
     *
     * @param durationMs 倒计时时长（毫秒）
     */
    class CountdownTicker(durationMs: Long) : CountDownTimer(durationMs, 500L) {

        /**
         * millisUntilFinished comes from CountDownTimer's own schedule, not from endTimeMillis.
         */
        override fun onTick(millisUntilFinished: Long) {
            val remaining = millisUntilFinished.toTimeParts()
            // toList() takes a snapshot, so a callback that calls start or stop does not change
            // the map while it is being iterated.
            consumers.values.toList().forEach { consumer ->
                consumer.onTick(formatTick(consumer.schema, remaining))
            }
        }

        override fun onFinish() {
            // 先统一输出 0 状态，再通知结束
            val zero = RawTick(0L, 0, 0, 0)
            val finished = consumers.values.toList()
            // Clearing state before the loop ends the session, so the next start sets a fresh end
            // time and creates a new ticker.
            consumers.clear()
            endTimeMillis = 0L
            timer?.cancel()
            timer = null
            // Each consumer gets a zero tick and then its finish callback, in registration order,
            // because LinkedHashMap keeps insertion order.
            finished.forEach { c ->
                c.onTick(formatTick(c.schema, zero))
                c.onFinished()
            }
        }

    }

}
