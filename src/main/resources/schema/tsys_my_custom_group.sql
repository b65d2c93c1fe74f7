CREATE TABLE IF NOT EXISTS tsys_my_custom_group (
    group_id varchar(128) not null,
    group_name varchar(255),
    primary key (group_id)
) DEFAULT CHARSET=utf8mb4;
