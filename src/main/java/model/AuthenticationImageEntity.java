/*
 * Records one photo taken for an authentication: the image's own id, the id of the authentication
 * it belongs to, and the OSS id and paths returned after upload. Every field starts as an empty
 * string, so a getter returns null only if its setter was given null. No serialVersionUID is
 * declared, so changing the members changes the derived one.
 */
package model;

import java.io.Serializable;

/**
 * 拍摄照片保存信息
 */
public class AuthenticationImageEntity implements Serializable {

    /**
     * 认证图片id
     */
    private String authenticationImageId = "";

    /**
     * 认证id
     */
    private String authenticationId = "";

    /**
     * oss 上传成功后返回的id
     */
    private String ossId = "";

    /**
     * oss上传成功图片的路径
     */
    private String path = "";

    /**
     * 小图路径
     */
    private String smallPath = "";

    public String getAuthenticationId() {
        return authenticationId;
    }

    public String getAuthenticationImageId() {
        return authenticationImageId;
    }

    public String getOssId() {
        return ossId;
    }

    public String getPath() {
        return path;
    }

    public String getSmallPath() {
        return smallPath;
    }

    /**
     * authenticationId links this image to its authentication record, while authenticationImageId
     * identifies the image itself.
     */
    public void setAuthenticationId(String authenticationId) {
        this.authenticationId = authenticationId;
    }

    public void setAuthenticationImageId(String authenticationImageId) {
        this.authenticationImageId = authenticationImageId;
    }

    public void setOssId(String ossId) {
        this.ossId = ossId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }
}
