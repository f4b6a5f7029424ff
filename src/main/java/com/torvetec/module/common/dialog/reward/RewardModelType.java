/*
 * Names the three reward dialog kinds and gives each a numeric code and its singleton RewardModel.
 * RewardDialog compares these values and stores their names, and getModelType maps a model back to
 * its kind by comparing classes.
 */
package com.torvetec.module.common.dialog.reward;

public enum RewardModelType {
    FIRST_EXIT {
        @Override
        public int getCode() {
            return 2;
        }

        @Override
        public RewardModel getModel() {
            return FirstExitRewardModel.getInstance();
        }
    },
    FIRST_LAUNCH {
        @Override
        public int getCode() {
            return 1;
        }

        @Override
        public RewardModel getModel() {
            return FirstLaunchRewardModel.getInstance();
        }
    },
    UNLOCK_PAY {
        @Override
        public int getCode() {
            return 3;
        }

        @Override
        public RewardModel getModel() {
            return UnlockPayRewardModel.getInstance();
        }
    };

    /**
     * Walks the values in declaration order, creating each singleton through getModel as it goes;
     * a model class that no constant returns throws.
     */
    public static RewardModelType getModelType(RewardModel model) {
        for (RewardModelType modelType : values()) {
            if (modelType.getModel().getClass().equals(model.getClass())) {
                return modelType;
            }
        }
        throw new RuntimeException("reward model: " + model.getClass() + " not init in RewardModelType.");
    }

    public abstract int getCode();

    public abstract RewardModel getModel();

}
