/*
 * Collects a login's type, id, success flag, name, email and phone through setters, and the class
 * itself only ever writes these fields.
 */
package app.model;

public class UserInfo {
    private String type;
    private String id;
    /**
     * False until setSuccess is called, as for any unset boolean field.
     */
    private boolean success;
    private String name;
    private String email;
    private String phone;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
