// Stand-in for the Growth Push SDK's activity (push notifications): it receives no push.
package com.growthpush.cocos2dx;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class GrowthPushCocos2dxActivity extends Cocos2dxActivity {
}
