CREATE TABLE IF NOT EXISTS tsys_ldap_user (
    sid varchar(128) not null,
    ldap_user_id varchar(255),
    ldap_user_name varchar(255),
    primary key (sid)
) DEFAULT CHARSET=utf8mb4;
