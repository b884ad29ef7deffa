/*
 * Groups string constants into nested interfaces: endpoint paths under ToolApiPaths, and key names
 * under ActivityPaths and LaunchLogKeys.
 */
package unnamed;

public interface ApiPaths {

    interface ToolApiPaths {
        /**
         * These paths have no leading slash. GET_CHANNEL_PATH ends in "sourceType=", so callers
         * append the value directly after it.
         */
        String USER_TAG_INFO_PATH = "tool-appbase-service/api/common/getUserTagInfo";
        //获取虚拟tab状态接口
        String FAKE_TAB_STATUS_PATH = "tool-appbase-service/api/common/newReviewFakeTabStatus";
        //上传渠道接口
        String UPLOAD_ACTIVITY_PATH = "tool-common-service/api/activityChannel/uploadActivity";
        //获取渠道
        String GET_CHANNEL_PATH = "tool-appbase-service/api/activityChannel/getChannel?sourceType=";
        String PRODUCT_CONFIG_PATH = "tool-activity-service/api/config/productConfig";
        //获取隐藏图标
        String HIDE_ICON_PATH = "currency-service-api/api/common/hideIcon/v2";
    }

    interface ActivityPaths {
        interface ActivityKeys {
            String COMMON_NAME = "common_name";
            String COMMON_STATE = "common_state";
            String TAKE = "take";
            String ACTIVITY_STATE = "activity_state";
        }

        /**
         * Values mix casing ("BackIndex" next to snake_case), so they must be matched exactly as
         * written.
         */
        interface ActivityLogKeys {
            String BACK_INDEX = "BackIndex";
            String COMMON_PROCESS = "common_process";

        }
    }

    interface LaunchLogKeys{
        String COMMON_LAUNCH_LOG = "common_launch_log";
        String COMMON_LAUNCH_HIDE_ICON = "common_launch_hideIcon";
    }

}
