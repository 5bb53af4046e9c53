/*
 * Connects a caller to PickerMediaActivity through the Activity Result API. createIntent passes on
 * only the parameter's request code. parseResult turns a non-OK result or a missing intent into an
 * unsuccessful result with code 0 and an empty list. Any other answer becomes a successful result
 * that carries the returned request code and one MediaModel for the returned path.
 */
package com.drabelix.card.diy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.drabelix.card.diy.activity.PickerMediaActivity;
import com.drabelix.card.diy.entity.MediaModel;
import com.drabelix.card.diy.entity.PickerMediaParameter;
import com.drabelix.card.diy.entity.PickerMediaResult;

import java.util.Collections;

/** Opens the picture picker and reads back the picture picked, if any. */
public final class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        // Only the request code travels to the picker, so the picker has to send it back for
        // parseResult to read it.
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaActivity.REQUEST_CODE, input.getRequestCode());
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new PickerMediaResult(false, 0, Collections.emptyList());
        }
        // A missing code extra reads as 0 and a missing PATH extra as null, so a successful result
        // can still carry a model with a null path.
        return new PickerMediaResult(true, intent.getIntExtra(PickerMediaActivity.REQUEST_CODE, 0),
                Collections.singletonList(new MediaModel(intent.getStringExtra(PickerMediaActivity.PATH))));
    }
}
