package com.torvetec.module.common.dialog.reward;

import android.content.Context;

import com.torvetec.module.common.base.model.config.ConfigInitializer;
import com.torvetec.module.common.base.model.config.ConfigItem;

import java.util.Map;

/**
 * Remote configs of the reward dialogs: first exit, first launch and unlock pay. Each model takes
 * part only while its config needs fetching (RewardModel.isEnabled).
 */
public class RewardConfigInitializer extends ConfigInitializer {

    public RewardConfigInitializer(Context context) {
        super(context);
    }

    @Override
    protected void loadItems(Context context, Map<String, ConfigItem> configItems) {
        for (RewardModelType type : RewardModelType.values()) {
            RewardModel model = type.getModel();
            configItems.put(model.getKey(), model);
        }
    }
}
