CREATE TABLE IF NOT EXISTS tsys_custom_group_kind (
    group_id varchar(128) not null,
    kind_code varchar(128) not null,
    primary key (group_id, kind_code)
) DEFAULT CHARSET=utf8mb4;
