/*
 * Plays one action sequence of a MapData sprite. setSequence picks the sequence and loop count.
 * Each render call advances a tick counter, steps the frame once the current frame's time has
 * passed, then passes sequence and frame to MapData.applyPatches to draw. Drawing continues while
 * paused or finished; only the frame stops moving.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class FrameAnimator {
	private MapData spriteData; // 精灵数据
	private ShapePainter renderer; // 绘图器实例
	private int sequenceIndex; // 当前动作序列索引
	private int frameIndex; // 当前帧索引
	private int loopCount; // 剩余循环次数
	public boolean paused; // 是否暂停
	public boolean finished; // 是否播放完成
	int scaleX; // X轴缩放比例（万分比）
	int scaleY; // Y轴缩放比例（万分比）
	private boolean running; // 是否运行中
	private int tickCount; // 帧计数器

	public FrameAnimator(MapData spriteInfo) {
		tickCount = 0;
		spriteData = spriteInfo;
		scaleX = 10000; // 默认万分比
        scaleY = 10000;
		running = true;
		renderer = new ShapePainter();
	}

	private int currentSequenceLength() {
		// 返回的是当前序列的长度，而不是次序帧长度
        return spriteData.actions[sequenceIndex].indices.length;
	}

	/**
	 * An out-of-range index keeps the current sequence; another sequence starts from its first
	 * frame. A negative loopCount is never decremented, so it never reaches 0 and the sequence
	 * never finishes.
	 */
	public final void setSequence(int newSequenceIndex, int loopCount) {
		this.loopCount = loopCount;
		// Asking again for the current sequence keeps its frame and tick position; only the loop
		// count and the two flags are reset.
		if (newSequenceIndex >= 0 && newSequenceIndex < spriteData.actions.length && newSequenceIndex != sequenceIndex) {
			this.sequenceIndex = newSequenceIndex;
			this.frameIndex = 0;
			this.tickCount = 0;
		}
		this.paused = false;
		this.finished = false;
	}

	// 推进动画帧并绘制当前帧
	public final void render(Graphics graphics, int x, int y, Hashtable imageCache, String imagePrefix) {

		// 设置绘图上下文
		this.renderer.graphics = graphics;

		// 如果动画未运行，直接返回
		if (!this.running) {
			return;
		}

		// 如果动画暂停或完成，不进行帧更新
        if (!this.paused && !this.finished) {
            ++this.tickCount;

			MeshData sequence = this.spriteData.actions[this.sequenceIndex];
            int totalDuration = 0;

            // A duration is read from coords only when count is 1; otherwise totalDuration stays 0
            // and the frame steps on every call.
            if (sequence.count == 1) {
                totalDuration += sequence.coords[this.frameIndex];
            }

            // Durations are divided by 50 to get ticks: a coords value of 200 holds the frame for
            // 4 render calls, and values under 50 step on every call.
            if (this.tickCount >= totalDuration / 50) {
                this.frameIndex = (this.frameIndex + 1) % this.currentSequenceLength();
                this.tickCount = 0;
                // The loop count drops on reaching the last frame: with 4 frames and loopCount 2,
                // the second arrival at frame 3 sets finished, and the frame then stays on 3.
                if (this.frameIndex == this.currentSequenceLength() - 1) {
                    if (this.loopCount > 0) {
                        --this.loopCount;
                    }

					if (this.loopCount == 0) {
						this.finished = true;
                        this.tickCount = 0;
                    } else {
                        this.finished = false;
                    }
                }
            }
        }
		this.spriteData.applyPatches(this, this.renderer, imageCache, imagePrefix, x, y, this.sequenceIndex, this.frameIndex);

	}

}
