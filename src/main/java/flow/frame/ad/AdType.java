package flow.frame.ad;

/**
 * 广告类型：广告源（62 广点通、64 穿山甲、69 快手、70 聚合）与广告样式（2 插屏、4 激励视频、7 全屏视频...）
 */
public class AdType {
    public final int source;
    public final int type;

    public AdType(int source, int type) {
        this.source = source;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdType)) {
            return false;
        }
        AdType other = (AdType) o;
        return source == other.source && type == other.type;
    }

    @Override
    public int hashCode() {
        return source * 31 + type;
    }

    @Override
    public String toString() {
        return "AdType(" + source + ", " + type + ")";
    }
}
