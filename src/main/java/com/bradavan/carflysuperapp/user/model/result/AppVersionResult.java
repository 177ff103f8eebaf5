package com.bradavan.carflysuperapp.user.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;

/**
 * The answer to user/check_app_version; nothing reads more than the envelope.
 */
public class AppVersionResult extends BaseResult {
}
