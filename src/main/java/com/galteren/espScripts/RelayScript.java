/*
 * Builds three NodeMCU Lua scripts for a relay board as Java strings. Each string starts with a
 * script file name and a '!' before the code, and has a --bitir marker at or near its end. init1
 * declares the shared globals and the helpers that read flash text files and configure Wi-Fi,
 * init2 starts the status LED timer, and init3 runs a TCP server that checks credentials and acts
 * on key=value commands. The scripts share Lua globals, so init2 and init3 depend on names that
 * init1 defines, such as Portg, user, pass, tmrled, iptemp and led_reset. Settings that init3
 * writes to the files take effect when init1 reads them after a restart.
 */
package com.galteren.espScripts;

import com.galteren.modStatic.modStatic;

/**
 * Holds no fields, and each method rebuilds its script on every call. Only Init3 mixes in an
 * outside value: the modStatic.Relay_Version text, placed on its own line.
 */
public class RelayScript {
    /**
     * Returns the boot script, which ends by calling mode(), port(), user() and mode_reset() in
     * that order, so Wi-Fi is set up before Portg and the user and pass globals that init3 checks
     * are loaded. The pin 2 falling-edge handler waits 100 ms and acts only if the pin still reads
     * 0, so short pulses are ignored. It then writes 'O', 3128 and 'A' to the password, port and
     * mode files, blinks pin 0 through led_reset and restarts, bringing the board back as an
     * access point named from its chip id.
     */
    public String Init1() {
        // file.readline keeps the trailing newline, so each first line is cut with
        // string.sub(s,0,len-1): 'A\n' of length 2 becomes 'A'. mode() chooses SOFTAP only for
        // 'A', sets the LED phase lengths in milliseconds, and in that case sets q to 4 so init3's
        // first request flips the PHY mode. station() rewrites STATION.txt only while c is true,
        // turning aYbYcYd into address a.b.c.d and gateway a.b.c.1. user() overwrites the global
        // user function with the name string, so it runs once. mode_reset() rechecks after 50 s
        // and reruns mode() if the board is still in station mode.
        return "init1.lua!gpio.mode(2,gpio.INT,gpio.PULLUP)\n" +
                "\n" +
                "function led_reset()\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "end\n" +
                "\n" +
                "function pin1cb()\n" +
                "    tmr.delay(100000)\n" +
                "    if gpio.read(2)==0  then\n" +
                "    file.open(\"PASSWORD.txt\", \"w+\")\n" +
                "    file.writeline(\"O\")\n" +
                "    file.close()\n" +
                "    \n" +
                "    file.open(\"PORT.txt\", \"w+\")\n" +
                "    file.writeline(\"3128\")\n" +
                "    file.close()   \n" +
                "     \n" +
                "    file.open(\"MODE.txt\", \"w+\")\n" +
                "    file.writeline(\"A\")\n" +
                "    file.close()\n" +
                "    led_reset()\n" +
                "    node.restart()\n" +
                "    end\n" +
                "end\n" +
                "\n" +
                "gpio.trig(2, \"down\",pin1cb)\n" +
                "gpio.mode(8,gpio.OUTPUT)\n" +
                "i=tonumber(0)\n" +
                "j=0\n" +
                "q=tonumber(0)\n" +
                "b=false\n" +
                "c=false\n" +
                "ip=0\n" +
                "iptemp=0\n" +
                "configs=0\n" +
                "kapa=tonumber(0)\n" +
                "Portg=tonumber(0)\n" +
                "tmrled=tonumber(0)\n" +
                "second_on=tonumber(0)\n" +
                "second_off=tonumber(0)\n" +
                "mode_reset_arttir=tonumber(0)\n" +
                "humi=0\n" +
                "user=0\n" +
                "pass=0\n" +
                "user_temp=0\n" +
                "pass_temp=0\n" +
                "tmr_temp=0\n" +
                "function port()\n" +
                "file.open(\"PORT.txt\", \"r\")\n" +
                "Portg=tonumber(file.readline())\n" +
                "file.close()\n" +
                "end\n" +
                "\n" +
                "function station_Ap()\n" +
                "\n" +
                "\n" +
                "    cfg ={}\n" +
                "    cfg.ip=\"192.168.10.100\"\n" +
                "    cfg.netmask=\"255.255.255.0\"\n" +
                "    cfg.gateway=\"192.168.10.1\"\n" +
                "    wifi.ap.setip(cfg)\n" +
                "\n" +
                "        \n" +
                "    cfg ={}\n" +
                "    file.open(\"PASSWORD.txt\", \"r\")\n" +
                "    cfg.ssid=file.readline()\n" +
                "    cfg.ssid=string.sub(cfg.ssid,0,(string.len(cfg.ssid)-1))\n" +
                "    if cfg.ssid=='O' then\n" +
                "    cfg.ssid=\"RFE\"..node.chipid()\n" +
                "    cfg.pwd=\"RFE12345\"\n" +
                "    file.flush()\n" +
                "    else\n" +
                "    cfg.pwd=file.readline()\n" +
                "    end\n" +
                "    file.close()\n" +
                "    --print(\"ssid =\"..cfg.ssid)\n" +
                "    --print(\"password =\"..cfg.pwd)\n" +
                "    wifi.ap.config(cfg)\n" +
                "    \n" +
                "end\n" +
                "\n" +
                "--cfg ={}\n" +
                "--cfg.ip=\"192.168.43.103\"\n" +
                "--cfg.netmask=\"255.255.255.0\"\n" +
                "--cfg.gateway=\"192.168.43.103\"\n" +
                "--wifi.sta.setip(cfg)\n" +
                "\n" +
                "\n" +
                "\n" +
                "function station()\n" +
                "\n" +
                "    cfg ={}\n" +
                "    file.open(\"PASSWORD_S.txt\", \"r\")\n" +
                "    cfg.myssid=file.readline()\n" +
                "    cfg.mypassword=file.readline()\n" +
                "    cfg.myssid=string.sub(cfg.myssid,0,(string.len(cfg.myssid)-1))\n" +
                "    file.close()\n" +
                "    wifi.sta.config(cfg.myssid,cfg.mypassword)\n" +
                "    \n" +
                "    if c then\n" +
                "      for p,l,o,k in string.gmatch(ip, \"(%w+)Y(%w+)Y(%w+)Y(%w+)\") do\n" +
                "        ip=p..'.'..l..'.'..o..'.'..k\n" +
                "        configs=p..'.'..l..'.'..o..'.1'\n" +
                "      end\n" +
                "         file.open(\"STATION.txt\", \"w+\")\n" +
                "         file.writeline(ip)\n" +
                "         file.writeline(\"255.255.255.0\")\n" +
                "         file.writeline(configs)\n" +
                "         file.close()\n" +
                "    end\n" +
                "    \n" +
                "    cfg ={}\n" +
                "    file.open(\"STATION.txt\", \"r\")\n" +
                "    cfg.ip=file.readline()\n" +
                "    iptemp=cfg.ip\n" +
                "    iptemp=string.sub(iptemp,0,(string.len(iptemp)-1))\n" +
                "    cfg.netmask=file.readline()\n" +
                "    cfg.gateway=file.readline()\n" +
                "    file.close()\n" +
                "    wifi.sta.setip(cfg)\n" +
                "\n" +
                "end\n" +
                "\n" +
                "function mode_reset()\n" +
                "\n" +
                "    tmr.alarm(4,50000,0,function()\n" +
                "      --mode_reset_arttir=mode_reset_arttir+1\n" +
                "      --if  (mode_reset_arttir>=3) then\n" +
                "      --   mode_reset_arttir=tonumber(0)\n" +
                "         if(wifi.getmode() == 1) then\n" +
                "            mode()\n" +
                "         end \n" +
                "    -- end      \n" +
                "    end )\n" +
                "\n" +
                "end\n" +
                "\n" +
                "function mode()\n" +
                "    \n" +
                "    file.open(\"MODE.txt\", \"r\")\n" +
                "    j=file.readline()\n" +
                "    file.close()\n" +
                "    j=string.sub(j,0,(string.len(j)-1))\n" +
                "    if j=='A' then\n" +
                "        wifi.setmode(wifi.SOFTAP)\n" +
                "        station_Ap()\n" +
                "        wifi.setphymode(wifi.PHYMODE_G)\n" +
                "        tmr.delay(1000000)\n" +
                "        wifi.setphymode(wifi.PHYMODE_B)\n" +
                "        q=tonumber(4)\n" +
                "        second_on=2000\n" +
                "        second_off=100\n" +
                "    else\n" +
                "        wifi.setmode(wifi.STATION)\n" +
                "        station()\n" +
                "        wifi.setphymode(wifi.PHYMODE_B)\n" +
                "        wifi.sta.connect()\n" +
                "        second_on=5000\n" +
                "        second_off=100\n" +
                "    end\n" +
                "end \n" +
                "\n" +
                "\n" +
                "\n" +
                "function Tmr(Second)\n" +
                "\n" +
                "    tmr.alarm(3,1000,1,function()\n" +
                "    tmr_temp=tmr_temp+1\n" +
                "          if (tmr_temp==Second) then\n" +
                "              gpio.write(8, gpio.LOW)\n" +
                "              tmr_temp=0\n" +
                "              kapa=0\n" +
                "              tmr.stop(3)\n" +
                "          end\n" +
                "    end )\n" +
                "end\n" +
                "\n" +
                "function user()\n" +
                "    file.open(\"PASSWORD.txt\", \"r\")\n" +
                "    user=file.readline()\n" +
                "    user=string.sub(user,0,(string.len(user)-1))\n" +
                "    if user=='O' then\n" +
                "        user=\"RFE\"..node.chipid()\n" +
                "        pass=\"RFE12345\"\n" +
                "        file.flush()\n" +
                "    else\n" +
                "        pass=file.readline()\n" +
                "    end\n" +
                "    file.close()\n" +
                "end\n" +
                "\n" +
                "function Tmr_Led()\n" +
                "    tmr.alarm(0, 10, 1, function() \n" +
                "    tmrled=tmrled+1\n" +
                "    if wifi.getmode()==1 then\n" +
                "      if (wifi.sta.getip() == nil) or (wifi.sta.getip()~=iptemp) then\n" +
                "          second_on=10\n" +
                "          second_off=10\n" +
                "      else\n" +
                "          second_on=5000\n" +
                "          second_off=100  \n" +
                "       end\n" +
                "    end\n" +
                "    if  gpio.read(0)==0 then\n" +
                "        if (tmrled*10) > second_on then\n" +
                "        gpio.write(0,gpio.HIGH)\n" +
                "        tmrled=tonumber(0)\n" +
                "        end\n" +
                "    else\n" +
                "        if (tmrled*10) > second_off then\n" +
                "        gpio.write(0,gpio.LOW)\n" +
                "        tmrled=tonumber(0)\n" +
                "        end\n" +
                "    end\n" +
                "    end ) \n" +
                "end\n" +
                "\n" +
                " mode()\n" +
                " port()\n" +
                " user()\n" +
                " mode_reset()--bitir";
    }
    /**
     * Returns the script that starts the LED blinker. Its Tmr_Led and Tmr bodies match the ones in
     * init1's script, and running it replaces those globals with identical functions. The final
     * Tmr_Led() call is what first arms timer 0, since init1 only defines it. The timer callbacks
     * read tmrled, iptemp, second_on, second_off, tmr_temp and kapa, which init1 initialises;
     * without them the first tmrled+1 would fail on a nil value.
     */
    public String Init2() {
        // Timer 0 fires every 10 ms and tmrled counts ticks, so tmrled*10 is elapsed milliseconds.
        // With second_on at 5000, the low phase of pin 0 ends at tick 501, when 5010 exceeds 5000;
        // with second_off at 100, the high phase ends at tick 11. In station mode, a missing
        // address or one different from iptemp forces both phases to 10 ms, a fast blink.
        // Tmr(Second) ticks timer 3 once a second and drives pin 8 LOW when tmr_temp equals
        // Second, so F=2 gives kapa 120 and switches off after about 120 s.
        return "init2.lua!function Tmr_Led()\n" +
                "    tmr.alarm(0, 10, 1, function() \n" +
                "    tmrled=tmrled+1\n" +
                "    if wifi.getmode()==1 then\n" +
                "      if (wifi.sta.getip() == nil) or (wifi.sta.getip()~=iptemp) then\n" +
                "          second_on=10\n" +
                "          second_off=10\n" +
                "      else\n" +
                "          second_on=5000\n" +
                "          second_off=100  \n" +
                "       end\n" +
                "    end\n" +
                "    if  gpio.read(0)==0 then\n" +
                "        if (tmrled*10) > second_on then\n" +
                "        gpio.write(0,gpio.HIGH)\n" +
                "        tmrled=tonumber(0)\n" +
                "        end\n" +
                "    else\n" +
                "        if (tmrled*10) > second_off then\n" +
                "        gpio.write(0,gpio.LOW)\n" +
                "        tmrled=tonumber(0)\n" +
                "        end\n" +
                "    end\n" +
                "    end ) \n" +
                "end\n" +
                "\n" +
                "function Tmr(Second)\n" +
                "\n" +
                "    tmr.alarm(3,1000,1,function()\n" +
                "    tmr_temp=tmr_temp+1\n" +
                "          if (tmr_temp==Second) then\n" +
                "              gpio.write(8, gpio.LOW)\n" +
                "              tmr_temp=0\n" +
                "              kapa=0\n" +
                "              tmr.stop(3)\n" +
                "          end\n" +
                "    end )\n" +
                "end\n" +
                "\n" +
                "Tmr_Led()\n" +
                "--bitir";
    }
    /**
     * Returns the server script, which listens on Portg from PORT.txt. Each receive resets the
     * submitted credentials and stops timers 1 and 0, pausing the blinker until Tmr_Led() restarts
     * it near the end. The payload is scanned as key=value pairs, and the credential test sits
     * inside the loop, so a command only acts if X and Y came before it. X=u&Y=p&R=O switches the
     * relay on, while R=O&X=u&Y=p skips R yet still answers OK, because the final test sees
     * matching credentials. Setting c makes the board blink, and it restarts once the client
     * disconnects.
     */
    public String Init3() {
        return "init3.lua!" +
                "srv=net.createServer(net.TCP) " +
                "srv:listen(Portg,function(conn)\n" +
                "conn:on(\"receive\",function(conn,payload)\n" +
                "   local cevap=''\n" +
                "   user_temp=0\n" +
                "   pass_temp=0\n" +
                "   --print(payload)\n" +
                "    --gpio.write(0,gpio.HIGH)\n" +
                "    --tmr.delay(100000)\n" +
                "    --gpio.write(0,gpio.LOW)\n" +
                "    --tmr.delay(100000)\n" +
                "    --gpio.write(0,gpio.HIGH)\n" +
                "    --tmr.delay(100000)\n" +
                "    --gpio.write(0,gpio.LOW)\n" +
                "   tmr.stop(1)\n" +
                "   tmr.stop(0)\n" +
                "   --print(\"xxxxxyyyyy\")\n" +
                "     for h,b in string.gmatch(payload, \"(%w+)=([%w-+_/().]+)&*\") do\n" +
                "      if h=='X' then\n" +
                "      user_temp=b\n" +
                "      end\n" +
                "\n" +
                "      if h=='Y' then\n" +
                "      pass_temp=b\n" +
                "      end\n" +
                "if((user==user_temp) and (pass==pass_temp)) then     \n" +
                "           if h=='PRO' then\n" +
                "       file.open(\"PROGRAM.txt\", \"w+\")\n" +
                "       file.writeline(b)\n" +
                "       file.close()\n" +
                "       c=true\n" +
                "      end\n" +
                "\n" +
                "      if h=='VERSOR' then\n" +
                "       file.open(\"VERSIYON.txt\", \"r\")\n" +
                "       ver=file.readline()\n" +
                "       cevap=cevap..(ver)\n" +
                "       file.close()\n" +
                "      end\n" +
                "\n" +
                "       if h=='Q' then\n" +
                "         file.open(\"MODE.txt\", \"w+\")\n" +
                "         file.writeline(b)\n" +
                "         file.close()\n" +
                "       end\n" +
                "       \n" +
                "      if h=='I' then\n" +
                "         file.open(\"PASSWORD.txt\", \"w+\")\n" +
                "         c=true\n" +
                "         file.write(b)\n" +
                "         file.write('\\n')\n" +
                "     end\n" +
                "     \n" +
                "      if h=='P' then\n" +
                "          file.write(b)\n" +
                "          file.close()\n" +
                "      end\n" +
                "      \n" +
                "    if h=='T' then\n" +
                "    c=true\n" +
                "      for p,l,o,k in string.gmatch(b, \"(%w+)Y(%w+)Y(%w+)Y(%w+)\") do\n" +
                "        ip=p..'.'..l..'.'..o..'.'..k\n" +
                "        configs=p..'.'..l..'.'..o..'.1'\n" +
                "      end\n" +
                "         file.open(\"STATION.txt\", \"w+\")\n" +
                "         file.writeline(ip)\n" +
                "         file.writeline(\"255.255.255.0\")\n" +
                "         file.writeline(configs)\n" +
                "         file.close()\n" +
                "      end    \n" +
                "\n" +
                "      if h=='C' then\n" +
                "         file.open(\"PASSWORD_S.txt\", \"w+\")\n" +
                "         file.write(b)\n" +
                "         file.write('\\n')\n" +
                "     end\n" +
                "     \n" +
                "      if h=='D' then\n" +
                "      file.write(b)\n" +
                "      file.close()\n" +
                "      end\n" +
                "\n" +
                "      if h=='U' then\n" +
                "       file.open(\"PORT.txt\", \"w+\")\n" +
                "       file.write(b)\n" +
                "       file.write('\\n')\n" +
                "       file.close()\n" +
                "       led_reset()\n" +
                "       node.restart()\n" +
                "      end\n" +
                "      \n" +
                "       if h=='R' then\n" +
                "        tmr_temp=tonumber(0)\n" +
                "        kapa=tonumber(0)\n" +
                "        tmr.stop(3)\n" +
                "        if b=='O'then\n" +
                "        gpio.write(8, gpio.HIGH)\n" +
                "        elseif b=='C'then\n" +
                "        gpio.write(8, gpio.LOW)\n" +
                "        end\n" +
                "       end\n" +
                "       \n" +
                "      if h=='F' then\n" +
                "        gpio.write(8, gpio.HIGH)\n" +
                "        kapa=(tonumber(b)*60)\n" +
                "        tmr_temp=tonumber(0)\n" +
                "        Tmr(kapa)\n" +
                "      end\n" +
                "      \n" +
                "      if h=='Z' then\n" +
                "      end\n" +
                "      \n" +
                "       end\n" +
                "     end--for\n" +
                "     \n" +
                "     \n" +
                "     if c then\n" +
                "         led_reset()\n" +
                "     end\n" +
                "\n" +
                "     if((user==user_temp) and (pass==pass_temp)) then\n" +
                "              cevap=cevap..('HTTP/1.1 200 OK\\n\\n')\n" +
                "              if gpio.read(8)==0 then\n" +
                "              cevap=cevap..('RC')\n" +
                "              else\n" +
                "              cevap=cevap..('RO')\n" +
                "              end\n" +
                "                cevap=cevap..('?'..kapa..'?'..tmr_temp)\n" +
                "            -- conn:send(wifi.sta.getip()..';'..wifi.sta.status())\n" +
                "             cevap=cevap..(\"?OK\")\n" +
                "     else\n" +
                "         cevap=cevap..('HTTP/1.1 200 OK\\n\\n')\n" +
                "        -- conn:send(wifi.sta.getip()..';'..wifi.sta.status())\n" +
                "         cevap=cevap..(\"ERROR\")\n" +
                "     end \n" +
                "     Tmr_Led()\n" +
                "     if wifi.getmode()== 2 then\n" +
                "      q=q+1\n" +
                "      if q>4 then\n" +
                "       q=tonumber(0)\n" +
                "        if wifi.getphymode()==1 then\n" +
                "           wifi.setphymode(wifi.PHYMODE_G)\n" +
                "        else\n" +
                "           wifi.setphymode(wifi.PHYMODE_B)\n" +
                "        end\n" +
                "       end\n" +
                "      end\n" +
                "    conn:send(cevap)\n" +
                "    conn:on(\"sent\",function(conn)  conn:close() end)\n" +
                "    conn:on(\"disconnection\",function(conn) if c  then c=false node.restart() end end)\n" +
                " end)\n" +
                "end)\n" +
                modStatic.Relay_Version + "\n" +
                "--bitir\n" +
                "--finish";
    }
}
