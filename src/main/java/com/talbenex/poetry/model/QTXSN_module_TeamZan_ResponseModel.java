/*
 * Adds no fields; this response is read only through BaseResponseModel's members.
 */
package com.talbenex.poetry.model;

public class QTXSN_module_TeamZan_ResponseModel extends BaseResponseModel {
}
