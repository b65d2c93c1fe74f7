-- What a fresh database needs to be used at all: the root organisation and the administrator "admin", whose password is
-- the default user password 111111, stored as the user service stores it (MD5 of user id + password). Change it after the first login.
INSERT IGNORE INTO tsys_organization (org_id, org_code, org_name, dimension, parent_id, org_path, status) VALUES ('0_000000', '000000', 'root', '0', '0', '#0_000000#', 0);
INSERT IGNORE INTO tsys_user (user_id, user_name, org_id, user_pwd, user_status, lock_status) VALUES ('admin', 'admin', '0_000000', 'efd9d1b8bfb00e8e3647990f7d74d1d8', '0', '0');
