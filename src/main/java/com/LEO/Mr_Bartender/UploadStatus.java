/*
 * Upload stages WebDataThread passes to the service's notification: in progress, done and failed.
 */
package com.LEO.Mr_Bartender;

enum UploadStatus
{
	UPLOADING,
	COMPLETED,
	UPLOAD_FAILED;
}
