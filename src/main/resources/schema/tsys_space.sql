CREATE TABLE IF NOT EXISTS tsys_space (
    id varchar(128) not null,
    description text,
    tenant_id varchar(255),
    index_url text,
    parent_id varchar(255),
    state int,
    name varchar(255),
    createtime datetime,
    system_name varchar(255),
    primary key (id)
) DEFAULT CHARSET=utf8mb4;
